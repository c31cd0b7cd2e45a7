import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;

/**
 * Copies the classes named in stubs/framework-members.txt out of android-all (or the libraries' classes) into a
 * classes folder, with the vendor members listed there added: an added method does nothing and returns 0, false
 * or null. Each class comes with its outer and nested classes, as Kotlin looks for them beside it. A nested class
 * that the original lacks is made as an interface with the listed methods, or, when a constructor "<init> ()V" is listed,
 * as a class whose listed methods do nothing; a method that returns such a class returns a new one. A method listed with
 * "-> Owner.field ..." returns the object that chain of fields holds (the view the vendor member names), one listed with
 * "-> call name" calls that method of the class with its arguments. It prints the copies of android-all's
 * classes, which the pom deletes after compiling: at run time the real AOSP classes stand beside the vendor's nested
 * interfaces and the libraries' copies.
 * Usage: java -cp asm.jar FrameworkMembers.java MEMBERS ANDROID_ALL_JAR LIBRARY_CLASSES_DIR OUT_DIR
 */
public class FrameworkMembers {
    public static void main(String[] args) throws IOException {
        Map<String, List<String[]>> members = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] f = line.split("\\s+");
                members.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
        Map<String, byte[]> classes = new TreeMap<>();
        Set<String> android = new TreeSet<>();
        try (ZipFile jar = new ZipFile(args[1])) {
            for (String name : members.keySet()) {
                String top = name.split("\\$")[0];
                if (jar.getEntry(top + ".class") != null) {
                    for (ZipEntry z : Collections.list(jar.entries())) {
                        if (z.getName().equals(top + ".class") || z.getName().startsWith(top + "$")) {
                            classes.put(z.getName(), jar.getInputStream(z).readAllBytes());
                            android.add(z.getName());
                        }
                    }
                } else {
                    Path outer = Paths.get(args[2], top + ".class");
                    if (!Files.exists(outer)) throw new IOException("no class " + name);
                    String base = outer.getFileName().toString().replace(".class", "");
                    try (DirectoryStream<Path> dir = Files.newDirectoryStream(outer.getParent(), base + "*.class")) {
                        for (Path p : dir) {
                            String file = p.getFileName().toString();
                            if (file.equals(base + ".class") || file.startsWith(base + "$")) {
                                classes.put(top.substring(0, top.length() - base.length()) + file, Files.readAllBytes(p));
                            }
                        }
                    }
                }
            }
        }
        Set<String> made = new HashSet<>();  // new nested classes, which a method returning one creates
        for (Map.Entry<String, List<String[]>> e : members.entrySet()) {
            if (!classes.containsKey(e.getKey() + ".class") && e.getValue().stream().anyMatch(m -> m[1].equals("<init>"))) {
                made.add(e.getKey());
            }
        }
        for (Map.Entry<String, List<String[]>> e : members.entrySet()) {
            String name = e.getKey();
            ClassWriter writer = new ClassWriter(0);
            boolean isInterface;
            byte[] original = classes.get(name + ".class");
            if (original != null) {
                ClassReader reader = new ClassReader(original);
                isInterface = (reader.getAccess() & Opcodes.ACC_INTERFACE) != 0;
                reader.accept(writer, 0);
            } else {
                String outer = name.substring(0, name.lastIndexOf('$'));
                if (!classes.containsKey(outer + ".class")) throw new IOException("no class " + outer);
                isInterface = !made.contains(name);
                int access = Opcodes.ACC_PUBLIC | (isInterface ? Opcodes.ACC_INTERFACE | Opcodes.ACC_ABSTRACT : 0);
                writer.visit(Opcodes.V1_8, access, name, null, "java/lang/Object", null);
                writer.visitInnerClass(name, outer, name.substring(outer.length() + 1), access | Opcodes.ACC_STATIC);
                ClassWriter outerWriter = new ClassWriter(0);
                new ClassReader(classes.get(outer + ".class")).accept(outerWriter, 0);
                outerWriter.visitInnerClass(name, outer, name.substring(outer.length() + 1), access | Opcodes.ACC_STATIC);
                classes.put(outer + ".class", outerWriter.toByteArray());
            }
            for (String[] m : e.getValue()) {
                List<String> words = Arrays.asList(m);
                int access = Opcodes.ACC_PUBLIC | (words.contains("static") ? Opcodes.ACC_STATIC : 0);
                if (m[1].equals("<init>") && made.contains(name)) {
                    MethodVisitor method = writer.visitMethod(access, m[1], m[2], null, null);
                    method.visitCode();
                    method.visitVarInsn(Opcodes.ALOAD, 0);
                    method.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
                    method.visitInsn(Opcodes.RETURN);
                    method.visitMaxs(1, 1);
                    method.visitEnd();
                } else if (m[2].startsWith("(") && (isInterface && access == Opcodes.ACC_PUBLIC || m[1].equals("<init>"))) {
                    int body = isInterface ? Opcodes.ACC_ABSTRACT : Opcodes.ACC_NATIVE;
                    writer.visitMethod(access | body, m[1], m[2], null, null).visitEnd();
                } else if (m[2].startsWith("(")) {  // does nothing: returns 0, false or null
                    MethodVisitor method = writer.visitMethod(access, m[1], m[2], null, null);
                    method.visitCode();
                    Type type = Type.getReturnType(m[2]);
                    int sort = type.getSort();
                    int arrow = words.indexOf("->");
                    if (arrow >= 0 && words.get(arrow + 1).equals("call")) {  // another method of the class, same arguments
                        method.visitVarInsn(Opcodes.ALOAD, 0);
                        int slot = 1;
                        for (Type arg : Type.getArgumentTypes(m[2])) {
                            method.visitVarInsn(arg.getOpcode(Opcodes.ILOAD), slot);
                            slot += arg.getSize();
                        }
                        method.visitMethodInsn(Opcodes.INVOKEVIRTUAL, name, m[arrow + 2], m[2], false);
                    } else if (arrow >= 0) {  // the view the member names: a chain of (private) fields, read by reflection
                        method.visitVarInsn(Opcodes.ALOAD, 0);
                        for (String field : words.subList(arrow + 1, words.size())) {
                            int dot = field.lastIndexOf('.');
                            method.visitLdcInsn(Type.getObjectType(field.substring(0, dot)));
                            method.visitLdcInsn(field.substring(dot + 1));
                            method.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/Class", "getDeclaredField",
                                    "(Ljava/lang/String;)Ljava/lang/reflect/Field;", false);
                            method.visitInsn(Opcodes.DUP);
                            method.visitInsn(Opcodes.ICONST_1);
                            method.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/reflect/Field", "setAccessible", "(Z)V", false);
                            method.visitInsn(Opcodes.SWAP);
                            method.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/lang/reflect/Field", "get",
                                    "(Ljava/lang/Object;)Ljava/lang/Object;", false);
                        }
                        method.visitTypeInsn(Opcodes.CHECKCAST, type.getInternalName());
                    } else if (sort == Type.OBJECT && made.contains(type.getInternalName())) {
                        method.visitTypeInsn(Opcodes.NEW, type.getInternalName());
                        method.visitInsn(Opcodes.DUP);
                        method.visitMethodInsn(Opcodes.INVOKESPECIAL, type.getInternalName(), "<init>", "()V", false);
                    } else if (sort != Type.VOID) {
                        method.visitInsn(sort == Type.LONG ? Opcodes.LCONST_0 : sort == Type.FLOAT ? Opcodes.FCONST_0
                                : sort == Type.DOUBLE ? Opcodes.DCONST_0 : sort >= Type.ARRAY ? Opcodes.ACONST_NULL : Opcodes.ICONST_0);
                    }
                    method.visitInsn(type.getOpcode(Opcodes.IRETURN));
                    method.visitMaxs(Math.max(4, Type.getArgumentsAndReturnSizes(m[2]) >> 2), Type.getArgumentsAndReturnSizes(m[2]) >> 2);
                    method.visitEnd();
                } else {
                    int eq = words.indexOf("=");
                    Object value = eq < 0 ? null : Integer.valueOf(m[eq + 1]);
                    writer.visitField(access | (value != null ? Opcodes.ACC_FINAL : 0), m[1], m[2], null, value).visitEnd();
                }
            }
            classes.put(name + ".class", writer.toByteArray());
        }
        for (Map.Entry<String, byte[]> c : classes.entrySet()) {
            Path out = Paths.get(args[3], c.getKey());
            Files.createDirectories(out.getParent());
            Files.write(out, c.getValue());
            if (android.contains(c.getKey())) {
                System.out.println(c.getKey());
            }
        }
    }
}
