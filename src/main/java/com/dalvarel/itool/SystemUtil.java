/*
 * Static helpers for string checks (email, password, digits), MD5, hex, Base64 and unicode-escape
 * conversions, query-string and map conversion, whole-file and line-by-line text I/O, class
 * scanning on the classpath and in dex files, a ping probe and an Android detection check. Most
 * methods report problems through recordLog, which forwards to the one shared logger installed by
 * setLogger and stays silent until one is set. Several helpers build on others: ReadFile uses
 * getExtensionName and isContainItem, isNumber uses isNumberString, getClassSet uses addClass, and
 * the Base64 aliases wrap encodeToBase64 and decodeFromBase64. Problems are mostly reported by
 * returning null, false or a message string rather than by throwing.
 */
package com.dalvarel.itool;

import com.dalvarel.itool.logs.TheLogger;
import com.dalvarel.itool.utils.IBase64;
import com.dalvarel.itool.utils.LineReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil {

    /**
     * One logger shared by every method through recordLog; while it is null all diagnostics are
     * dropped.
     */
    private static TheLogger logger;

    /**
     * Charset used when a caller passes a null or empty charset to the text read and write
     * overloads.
     */
    private static final String default_charSet = "UTF-8";

    /**
     * Replaces the shared logger for all later calls; passing null turns logging off again.
     */
    public static void setLogger(TheLogger l) {
        logger = l;
    }

    /**
     * return inputstream of input string
     *
     * @param inputString
     * @return
     */
    public static InputStream getInputStream(String inputString) {
        // Null or empty input gives null, not an empty stream; other text is encoded as UTF-8
        // bytes.
        InputStream result = null;
        if (!"".equals(inputString) && inputString != null) {
            try {
                result = new ByteArrayInputStream(inputString.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                recordLog(ex.getMessage());
            }
        }
        return result;
    }

    /**
     * check if a string is the correct email address;
     *
     * @param email
     * @return
     */
    public static boolean isEmailFormat(String email) {
        boolean result = false;
        if ("".equals(email) || email == null) {
            return result;
        }
        String regex = "^\\w+([-.]\\w+)*@\\w+([-]\\w+)*\\.(\\w+([-]\\w+)*\\.)*[a-z]{2,3}$";
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(email);
        if (matcher.matches()) {
            result = true;
        }
        return result;
    }

    /**
     * get a MD5 hash of a byte array;
     *
     * @param input
     * @return
     */
    public static String getMD5(byte[] input) {
        String str = new String(input);
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(input);

            // An MD5 digest is 16 bytes, so strRtn holds 32 chars.
            byte[] md = mdTemp.digest();
            int j = md.length;
            char strRtn[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];

                // The high nibble comes first. For byte 0xA3 (-93), the byte widens to 0xFFFFFFA3,
                // ">>> 4" gives 0x0FFFFFFA, and "& 0xf" keeps 0xA, so 'a' is written, then '3'
                // from the low nibble.
                strRtn[k++] = hexDigits[byte0 >>> 4 & 0xf];
                strRtn[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(strRtn);
        } catch (NoSuchAlgorithmException e) {
            // The error is logged and null returned instead of a hex string.
            recordLog(e.getMessage());
            return null;
        }
    }

    /**
     * check if the password format is correct;
     *
     * @param oriPassword
     * @return
     */
    public static boolean isPasswordValid(String oriPassword) {
        // A valid password is non-null, at least 6 characters long and does not start with
        // lowercase "asd". The check is case-sensitive, so "asd123" is rejected and "ASD123"
        // accepted.
        if ("".equals(oriPassword) || oriPassword == null) {
            return false;
        }
        if (oriPassword.length() < 6) {
            return false;
        }
        if (oriPassword.startsWith("asd")) {
            return false;
        }
        return true;
    }

    public static void WriteIntoFile(String filePath, String fileContent) {
        // A null charset makes the three-argument overload fall back to UTF-8.
        WriteIntoFile(filePath, fileContent, null);
    }

    public static void WriteIntoFile(String filePath, String fileContent, String charSet) {
        // An unknown charset name makes the OutputStreamWriter constructor throw
        // UnsupportedEncodingException, an IOException, which is caught and logged below after the
        // already opened stream is closed in finally.
        if (charSet == null || "".equals(charSet)) {
            charSet = default_charSet;
        }
        // Empty content is refused as well as null, so this overload never leaves behind an empty
        // file.
        if ("".equals(filePath) || "".equals(fileContent) || fileContent == null || filePath == null) {
            recordLog("File content or file path is null,give up!");
            return;
        }
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            // Opening without append mode truncates any existing file, so the content replaces it.
            fos = new FileOutputStream(filePath);
            osw = new OutputStreamWriter(fos, charSet);
            osw.write(fileContent);
            osw.flush();
        } catch (IOException ioe) {
            recordLog(ioe.getMessage());
        } finally {
            try {
                // The writer is closed before the raw stream so it can push out any buffered
                // encoded chars first.
                if (osw != null) {
                    osw.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                recordLog(ex.getMessage());
            }
        }
        recordLog("File update seccussfully!");
    }
    
    public static void WriteIntoFile(String filePath, byte[] fileContent) {
        // The byte overload ignores its charset, so passing null here makes no difference.
        WriteIntoFile(filePath, fileContent, null);
    }

    public static void WriteIntoFile(String filePath, byte[] fileContent, String charSet) {
        if (charSet != null && "".equals(charSet)) {
            charSet = default_charSet;
        }
        // Unlike the text overload, an empty array passes this check and truncates the file to
        // zero bytes.
        if ("".equals(filePath) || fileContent==null || filePath == null) {
            recordLog("File content or file path is null,give up!");
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // The bytes are written exactly as given, with no character encoding step.
            fos.write(fileContent);
            fos.flush();
        } catch (IOException ioe) {
            recordLog(ioe.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                recordLog(ex.getMessage());
            }
        }
        recordLog("File update seccussfully!");
    }

    public static String ReadFile(String filePath, String charSet, String validFileTypes[]) {
        // The extension is lowercased before the lookup, so validFileTypes entries must be
        // lowercase and have no dot. Example: "notes.TXT" gives "txt". A name with no usable dot
        // is compared whole, so "README" is checked as "readme".
        String ext = getExtensionName(filePath).toLowerCase();
        boolean result = isContainItem(ext, validFileTypes);
        if (!result) {
            // Rejection returns a message string rather than null, so callers can only tell it
            // apart from file content by its text.
            return "bad file extention type!";
        }
        return ReadFromFile(filePath, charSet);
    }

    public static String ReadFromFile(String filePath) {
        // A null charset makes the two-argument overload read as UTF-8.
        return ReadFromFile(filePath, null);
    }

    /**
     * The result is either the file's text or one of several message strings: a not-found message
     * with the path, "file error:" with the exception text, or "file content is empty!".
     */
    public static String ReadFromFile(String filePath, String charSet) {
        if (charSet == null || "".equals(charSet)) {
            charSet = default_charSet;
        }
        StringBuilder result = new StringBuilder();
        if ("".equals(filePath) || filePath == null) {
            // A null path is appended by StringBuilder as the text "null".
            return result.append("文件不存在:").append(filePath).toString();
        }
        File file = new File(filePath);
        if (file.exists()) {
            // Chars are read one at a time into result. An unknown charset name surfaces as
            // UnsupportedEncodingException, which is caught as an IOException. Chars read before
            // an error stay in result, and the error text is appended after them.
            try (Reader fr = new InputStreamReader(new FileInputStream(filePath), charSet)) {
                int ch = 0;

                while ((ch = fr.read()) != -1) {
                    result.append((char) ch);
                }
            } catch (IOException ioe) {
                result.append("file error:");
                result.append(ioe.getMessage());
            }
            // An error message makes result non-empty, so only a zero-length file read without
            // error returns this message.
            if ("".equals(result.toString())) {
                return "file content is empty!";
            }
            return result.toString();
        } else {
            return result.append("文件不存在:").append(filePath).toString();
        }
    }

    /**
     * return if an existing string can be section the predefined string array
     */
    public static boolean isContainItem(String itemInput, String[] itemDefinedArray) {
        // Matching uses exact, case-sensitive equals. A null or empty array gives false, and a
        // null itemInput never matches.
        boolean result = false;
        if (itemDefinedArray == null || itemDefinedArray.length < 1) {
            return result;
        }
        for (String item : itemDefinedArray) {
            if (item.equals(itemInput)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * merge two string arrays into one
     *
     * @param a
     * @param b
     * @return
     */
    public static String[] StringArrayMerge(String[] a, String[] b) {
        // Returns null, not an empty array, when both inputs are null or both are empty. Otherwise
        // returns a new array with a's elements followed by b's, null elements included. Example:
        // a={"x"}, b=null gives {"x"}.
        if (a == null && b == null) {
            return null;
        }
        int alen = a == null ? 0 : a.length;
        int blen = b == null ? 0 : b.length;
        int len = alen + blen;
        if (len == 0) {
            return null;
        }
        String[] result = new String[alen + blen];
        int index = 0;
        if (a != null && a.length > 0) {
            for (String str : a) {
                result[index] = str;
                index++;
            }
        }
        if (b != null && b.length > 0) {
            for (String str : b) {
                result[index] = str;
                index++;
            }
        }
        return result;
    }

    /**
     * This function will get a new file name with the given file name's
     * extension's name String; if input file has no extension, then return the
     * same file name
     *
     * @param FileName
     * @return
     */
    public static String getExtensionName(String FileName) {
        // Returns the text after the last dot, or the input unchanged when there is no dot or the
        // dot is the last char. Examples: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", "file."
        // stays "file.", and "noext" stays "noext".
        if ((FileName != null) && FileName.length() > 0) {
            int dot = FileName.lastIndexOf('.');
            if ((dot > -1) && (dot < (FileName.length() - 1))) {
                return FileName.substring(dot + 1);
            }
        }
        return FileName;
    }

    //获取文件文件名（无后缀名）
    public static String getFileNameNoPostFix(String fileName) {
        // Returns the text before the last dot. Because a found dot is always below the length, a
        // trailing dot is removed too. Examples: "file." gives "file", ".bashrc" gives "", and
        // "a.tar.gz" gives "a.tar". Input with no dot is returned unchanged.
        if ((fileName != null) && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            if ((dot > -1) && (dot < (fileName.length()))) {
                return fileName.substring(0, dot);
            }
        }
        return fileName;
    }

    /**
     * method to read the value of th eknown query string item
     *
     * @param queryString
     * @param itemKey
     * @return
     */
    public static String getQueryStringItem(String queryString, String itemKey) {
        // Only segments that split into exactly two parts are checked. "k=" splits to ["k"]
        // because split drops trailing empty strings, and "k=a=b" gives three parts, so both are
        // skipped. The first matching key wins and its value is returned without URL decoding.
        // Example: "a=1&b=2" with key "b" gives "2".
        String result = null;
        if ("".equals(queryString) || queryString == null || "".equals(itemKey) || itemKey == null) {
            return result;
        }
        String[] items = queryString.split("&");
        if (items == null || items.length < 1) {
            return result;
        }
        for (String item : items) {
            String[] itemValue = item.split("=");
            if (itemValue == null || itemValue.length != 2) {
                continue;
            }
            if (itemKey.equals(itemValue[0])) {
                result = itemValue[1];
                break;
            }
        }
        return result;
    }

    /**
     * method to parse urlString parameter to map
     *
     * @param urlString this param should look like after(not support pure url
     * query string) :
     * http://127.0.0.1/red.htm#paramsOne=1&paramsTwo=2 or
     * paramsOne=1&paramsTwo=2
     * @return if pameter is null or empty, then will return null; else will
     * return a map instance;
     */
    public static Map<String, String> urlStringToMap(String urlString) {
        // Input with no '=' gives null before any parsing.
        if (urlString == null || "".equals(urlString)) {
            return null;
        }
        if (!urlString.contains("=")) {
            return null;
        }
        // The part up to the first '#' is dropped only when there is no '?'.
        if (urlString.contains("#") && !urlString.contains("?")) {
            int index = urlString.indexOf("#") + 1;
            urlString = urlString.substring(index);
        }
        // Everything up to the first '?' is dropped. A later fragment stays part of the last
        // value, so "x?a=1#b" yields a -> "1#b".
        if (urlString.contains("?")) {
            int index = urlString.indexOf("?") + 1;
            urlString = urlString.substring(index);
        }
        // A single pair takes this path and is URL decoded like pairs in the multi-pair path; a
        // missing value yields null instead of an empty map.
        if (!urlString.contains("&")) {
            String[] kv = urlString.split("=");
            Map<String, String> map = null;
            if (kv.length == 2) {
                map = new HashMap<>();
                String k = kv[0];
                String v = kv[1];
                try {
                    k = URLDecoder.decode(k, "UTF-8");
                    v = URLDecoder.decode(v, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    // UTF-8 is a standard charset that every JVM supports. If decoding ever
                    // failed, the raw key and value would be stored, and the error goes to
                    // java.util.logging instead of recordLog.
                    Logger.getLogger(SystemUtil.class.getName()).log(Level.SEVERE, null, ex);
                }
                map.put(k, v);
            }
            return map;
        }
        // Segments that do not split into exactly two parts are skipped, which covers empty
        // segments from "a=1&&b=2". A repeated key keeps its last value: "a=1&a=2" gives a -> "2".
        // If no pair is valid the map is empty, not null; "a=&b=" is one such input.
        String[] urlStringArray = urlString.split("&");
        if (urlStringArray == null || urlStringArray.length == 0) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (String onePar : urlStringArray) {
            if (onePar == null || "".equals(onePar)) {
                continue;
            }
            String[] kv = onePar.split("=");
            if (kv == null || kv.length != 2) {
                continue;
            }
            String k = kv[0];
            String v = kv[1];
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(SystemUtil.class.getName()).log(Level.SEVERE, null, ex);
            }
            result.put(k, v);

        }
        return result;
    }

    /**
     * method to parse map(<key, String>, <value, String>) to url string
     * parameter
     *
     * @param map
     * @return
     */
    public static String mapToUrlString(Map<String, String> map) {
        // A null or empty map gives null, while a map whose entries are all skipped gives "".
        // Entries with a null or empty key or value are dropped. Keys and values are form-encoded,
        // so {"a b": "1&2"} becomes "a+b=1%262". Pair order follows the map's iteration order,
        // which a HashMap does not fix.
        if (map == null || map.isEmpty()) {
            return null;
        }
        Set<String> keys = map.keySet();
        StringBuilder result = new StringBuilder();
        for (String key : keys) {
            if (key == null || "".equals(key)) {
                continue;
            }
            String k = key;
            String v = map.get(key);
            if (v == null || "".equals(v)) {
                continue;
            }
            try {
                k = URLEncoder.encode(k, "UTF-8");
                v = URLEncoder.encode(v, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                Logger.getLogger(SystemUtil.class.getName()).log(Level.SEVERE, null, ex);
            }
            result.append(k);
            result.append("=");
            result.append(v);
            result.append("&");
        }
        if (result.length() > 0) {
            // Removes the '&' left after the last pair.
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    /*
     * 判断字符串是否是整数
     * @param str
     * @return
     */
    public static boolean isNumberString(String str) {
        boolean result = false;
        if ("".equals(str) || str == null) {
            return result;
        }
        // Only ASCII digits are accepted, with no sign or decimal point, so "12" passes and "-1"
        // fails. The empty match that "*" allows cannot happen because empty input was rejected
        // above.
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            result = true;
        }
        return result;
    }

    /**
     * Accepts digits with at most one dot that has digits on both sides, and rejects null, empty
     * and blank input.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        if ("".equals(str)) {
            return false;
        }
        if ("".equals(str.trim())) {
            return false;
        }
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        // For "3.14" the dot is at index 1, it is also the last dot, and the split gives
        // ["3","14"], so "314" is matched and true returned. "3." splits into one part and fails.
        // "1.2.3" fails the single-dot test. For ".5" the dot is at index 0, so the else branch
        // matches the whole string and fails on the '.'.
        if (str.indexOf(".") > 0) {
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) {
                return pattern.matcher(str.replace(".", "")).matches();
            } else {
                return false;
            }
        } else {
            return pattern.matcher(str).matches();
        }
    }

    /**
     * Returns true when the list is non-empty and every element is null, empty or digits only, so
     * a list of only nulls passes. Example: ["1", null, "x"] stops at "x" and returns false.
     */
    public static boolean isNumber(List<String> input) {
        boolean result = false;
        if (input == null || input.isEmpty()) {
            return result;
        }
        for (String inputItem : input) {
            if (inputItem == null || "".equals(inputItem) || isNumberString(inputItem)) {
                continue;
            }
            return result;
        }
        result = true;
        return result;
    }

    /**
     * Same rule as the List overload, applied to an array.
     */
    public static boolean isNumber(String[] input) {
        boolean result = false;
        if (input == null || input.length == 0) {
            return result;
        }
        for (String inputItem : input) {
            if (inputItem == null || "".equals(inputItem) || isNumberString(inputItem)) {
                continue;
            }
            return result;
        }
        result = true;
        return result;
    }

    //used to change the hexWord to binary bytes array;
    public static byte[] hexStringToByteArray(String data) {
        int k = 0;
        // Expects an even number of hex chars; each pair becomes one byte, high nibble first, in
        // either letter case. Example: "0aFF" gives {0x0A, 0xFF}. 'F' (15) shifted left by 4 is
        // 240, cast to byte -16, and adding 15 gives -1, which is 0xFF.
        byte[] results = new byte[data.length() / 2];
        for (int i = 0; i < data.length();) {

            results[k] = (byte) (Character.digit(data.charAt(i++), 16) << 4);
            results[k] += (byte) (Character.digit(data.charAt(i++), 16));
            k++;
        }
        return results;
    }

    //used to change the bytes array to hex words;
    public static String byteArraytoHex(byte[] byteArray) {
        // Each byte is masked to 0-255 and written as two lowercase hex digits, zero-padded.
        // Example: -1 gives "ff" and 10 gives "0a". This reverses hexStringToByteArray.
        StringBuilder sb = new StringBuilder(byteArray.length * 2);
        for (int i = 0; i < byteArray.length; i++) {
            int v = byteArray[i] & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(v, 16));
        }
        return sb.toString();
    }

    // convert byte to int
    public static void printByteArrayToUchar(byte[] input, String tag) {
        // A missing tag defaults to "SystemUtilLog". Each byte is logged on its own line as
        // tag:value.
        if (tag == null || "".equals(tag)) {
            tag = "SystemUtilLog";
        }
        if (input == null || input.length <= 0) {
            recordLog(tag + ":input bytes are null in printByteArrayToUchar!");
            return;
        }
        for (byte b : input) {
            Byte bb = new Byte(b);
            int i = bb.intValue();
            // Turns a signed byte into its unsigned value, so -1 becomes 255 and -128 becomes 128.
            if (i < 0) {
                i = 256 + i;
            }
            recordLog(tag + ":" + i);
        }
    }

    /**
     * 首先通过ClassLoader获取了指定包后所有资源的URL，如果这个URL是一个文件，那么资源所属的
     * Class也是一个文件。此时把URL的file协议对应的内容直接传给addClass函数去解析拿到所有的
     * Class加入集合。而当URL的协议是jar包的时候，就先通过URL对象拿到这个jar包的实例，然后通
     * 过JarFile实例中的方法拿到entries，遍历entries拿到jar包中的每一个资源，再把每个以.class
     * 结尾的资源直接加载为Class对象。
     *
     * @param pack
     * @return
     */
    public static Set<Class<?>> getClassSet(String pack) {

        // 第一个class类的集合
        Set<Class<?>> classes = new HashSet<Class<?>>();
        // 获取包的名字 并进行替换
        String packageName = pack;
        // Package "com.a" becomes the resource path "com/a".
        String packageDirName = packageName.replace(".", "/");
        // 定义一个枚举的集合 并进行循环来处理这个目录下的things
        Enumeration<URL> dirs;
        try {
            // getResources can return several URLs when a package is spread over several
            // directories or jars, and classes from all of them are merged into one set.
            dirs = Thread.currentThread().getContextClassLoader().getResources(packageDirName);
            // 循环迭代下去
            while (dirs.hasMoreElements()) {
                // 获取下一个元素
                URL url = dirs.nextElement();
                // 得到协议的名称
                if (url != null) {
                    // Only "file" and "jar" URLs are scanned; URLs with any other protocol are
                    // passed over.
                    String protocol = url.getProtocol();
                    // 如果是以文件的形式保存在服务器上
                    if (protocol.equals("file")) {
                        // 获取包的物理路径
                        String filePath = URLDecoder.decode(url.getFile(), "UTF-8");
                        // 以文件的方式扫描整个包下的文件 并添加到集合中
                        addClass(classes, filePath, packageName);
                    } else if (protocol.equals("jar")) {
                        // 如果是jar包文件
                        // 定义一个JarFile
                        JarFile jar;
                        // 获取jar
                        JarURLConnection jurc = (JarURLConnection) url.openConnection();
                        // For a jar URL the connection is a JarURLConnection, which gives access
                        // to the whole jar. Every entry is checked, and entries in subpackages
                        // also pass the prefix test.
                        if (jurc != null) {
                            jar = jurc.getJarFile();
                            if (jar != null) {
                                // 从此jar包 得到一个枚举类
                                Enumeration<JarEntry> entries = jar.entries();
                                // 同样的进行循环迭代
                                while (entries.hasMoreElements()) {
                                    // 获取jar里的一个实体 可以是目录 和一些jar包里的其他文件 如META-INF等文件
                                    JarEntry entry = entries.nextElement();
                                    String name = entry.getName();
                                    // 如果是.class文件
                                    if ((packageDirName.isEmpty() || name.startsWith(packageDirName + "/")) && name.endsWith(".class")) {
                                        // Only .class entries under the requested package are
                                        // loaded; "a/B.class" becomes "a.B".
                                        String className = name.substring(0, name.lastIndexOf(".")).replaceAll("/", ".");
                                        // 添加到classes
                                        try {
                                            // Passing false loads each class without running its
                                            // static initializers.
                                            classes.add(Class.forName(className, false, Thread.currentThread().getContextClassLoader()));
                                        } catch (ClassNotFoundException e) {
                                            // A class that cannot be loaded is skipped after its
                                            // stack trace is printed, and the scan goes on.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } catch (IOException e) {
            // An IOException ends the scan, but any classes already collected are still returned.
            e.printStackTrace();
        }

        // The set is a HashSet, so iteration order is undefined.
        return classes;
    }

    /**
     * Walks a class directory recursively. The package name is extended by each subdirectory name,
     * and each .class file is loaded without initialization.
     */
    private static void addClass(Set<Class<?>> classes, String filePath, String packageName) {
        // 获取此包的目录 建立一个File
        File dir = new File(filePath);
        // 获取包下的所有文件 包括目录
        File[] dirfiles = dir.listFiles(new FileFilter() {
            // 自定义过滤规则 如果可以循环(包含子目录) 或则是以.class结尾的文件(编译好的java类文件)
            @Override
            public boolean accept(File file) {
                // Only directories and ".class" files are kept, so other resources in the package
                // folder are ignored.
                if ((file.isFile() && file.getName().endsWith(".class")) || file.isDirectory()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // 循环所有文件
        for (File file : dirfiles) {
            // 如果是目录 则继续扫描
            if (file.isDirectory()) {
                // Example: filePath ".../com/a" with packageName "com.a" and subdirectory "b"
                // recurses into ".../com/a/b" with "com.a.b". With an empty packageName the
                // subdirectory name alone becomes the prefix.
                String absPath = file.getName();
                String className = file.getName();
                if (!isTxtEmpty(filePath)) {
                    //仅当通过URLDecoder对于filepath编码成绝对路径后，取得类名的方式。
                    absPath = filePath + "/" + file.getName();
                }

                if (!isTxtEmpty(packageName)) {
                    className = packageName + "." + file.getName();
                }

                addClass(classes, absPath,
                        className);
            } else {
                // 如果是java类文件 去掉后面的.class 只留下类名
                String className = file.getName().substring(0, file.getName().lastIndexOf("."));

                // "Foo.class" in package "com.a" becomes "com.a.Foo". Nested-class files such as
                // "Foo$Bar.class" are loaded as well.
                if (!isTxtEmpty(packageName)) {
                    className = packageName + "." + className;
                }

                try {
                    // 添加到集合中去
                    classes.add(Class.forName(className, false, Thread.currentThread().getContextClassLoader()));
                } catch (ClassNotFoundException e) {
                    // A failed load skips that one class and the directory walk continues.
                    e.printStackTrace();
                }
            }
        }
    }

    //----EnCode - DeCode Util----//
    public static String cn2Unicode(String str) {
        // Every char, not only Chinese ones, becomes a backslash-u escape with 4 lowercase hex
        // digits. "A" becomes the escape for 0041, and a surrogate pair becomes two escapes.
        char[] chars = str.toCharArray();
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            String hex = Integer.toHexString(chars[i]);
            while (hex.length() < 4) {
                hex = "0" + hex;
            }
            result = result + "\\u" + hex;
        }
        return result;
    }

    /**
     * Expects input that starts with an escape and consists only of backslash-u escapes, such as
     * cn2Unicode output. Each piece between escapes is parsed as hex.
     */
    public static String Unicode2cn(String str) {
        StringBuffer outStr = new StringBuffer();
        int index = 0;
        while (index > -1) {
            int index2 = str.indexOf("\\u", index + 2);
            // s is the text after the current two-char escape, up to the next escape or the end.
            // Trace for the escapes 0041 then 0042: from index 0 the next escape is at 6, so s is
            // "0041" and gives 'A'. From index 6 no further escape is found, so s is "0042" and
            // gives 'B', and index becomes -1, which ends the loop.
            String s = index == -1 ? (index2 == -1 ? str.substring(index + 2, str.length()) : str.substring(index + 2, index2)) : (index2 == -1 ? str.substring(index + 2, str.length()) : str.substring(index + 2, index2));
            char ch = (char) Integer.parseInt(s, 16);
            outStr.append(new Character(ch).toString());
            index = index2;
        }
        return outStr.toString();
    }

    /*
     * 判断是否为中文字符
     */
    private static boolean isChineseCharacter(char ch) {

        // Returns true only for chars in the five listed CJK blocks, which include CJK symbols and
        // punctuation, not only ideographs.
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 功能：将输入字串以Base64形式Encode
     *
     * @param inputString 输入字符串
     */
    public static String encodeToBase64(String inputString) {
        String result = null;
        // Null or empty input gives null. The encoded bytes from IBase64 are turned into a String
        // with the platform default charset.
        if (inputString == null || "".equals(inputString) || inputString.length() <= 0) {
            return result;
        }
        try {
            result = new String(IBase64.encode(inputString));
        } catch (UnsupportedEncodingException ex) {
            // On an encoding error the result stays null.
            recordLog(ex.getMessage());
        }
        return result;
    }

    /**
     * 功能：将Base64串Decode成字串
     *
     * @param inputBase64String 输入Base64字符串
     */
    public static String decodeFromBase64(String inputBase64String) {
        String result = null;
        byte[] byteTemp = null;
        // Null or empty input gives null.
        if (inputBase64String == null || "".equals(inputBase64String) || inputBase64String.length() <= 0) {
            return result;
        }
        try {
            byteTemp = IBase64.decode(inputBase64String);
        } catch (UnsupportedEncodingException ex) {
            recordLog(ex.getMessage());
        }
        // The decoded bytes are read as UTF-8.
        result = new String(byteTemp, StandardCharsets.UTF_8);
        return result;
    }

    public static String base64Decode(String input) {

        // Alias that keeps decodeFromBase64's null handling.
        return decodeFromBase64(input);

    }

    public static String base64Encode(String input) {

        // Alias that keeps encodeToBase64's null handling.
        return encodeToBase64(input);
    }

    public static void readFileByEachLine(String filePath, LineReader lineReader) {
        // A missing path or reader is logged and no callback runs.
        if (filePath == null || "".equals(filePath) || lineReader == null) {
            SystemUtil.recordLog("filePath is null or lineReader is null!");
            return;
        }
        File src = new File(filePath);
        if (!src.exists()) {
            SystemUtil.recordLog("filePath does not exists!");
            return;
        }
        BufferedReader br = null;
        try {
            // The file is read as UTF-8 line by line. readLine strips line terminators, and each
            // non-empty line goes to OnRead in file order. Blank lines are never passed on.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8));

            String st;
            SystemUtil.recordLog("Reading file using Buffered Reader");

            while ((st = br.readLine()) != null) {
                if (st != null && !"".equals(st)) {
                    lineReader.OnRead(st);
                }
            }

        } catch (IOException ex) {
            // A read error stops the loop, and lines already passed to OnRead stay delivered.
            SystemUtil.recordLog("error:" + ex.getMessage());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable t) {
                SystemUtil.recordLog("error in initAccountList:" + t.getMessage());
            }
        }
    }

    /**
     * Runs the system ping command with three probes and reports the outcome through
     * internetDetectHandle.
     */
    public static void ping(String remoteIP, final MyInternetDetecter internetDetectHandle, final TheLogger theLogger) {
        String result = null;
        Process p = null;
        try {
            // This host is used only when remoteIP is null; an empty string is passed on as it is.
            String ip = "www.google.com";
            if (remoteIP != null) {
                ip = remoteIP;
            }
            // the host is passed as a single argument so it cannot add further options
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "100", ip});// ping3次
            // 获取ping输出流
            InputStream input = p.getInputStream();
            // The output is read fully before waitFor, so the child process cannot stall on a full
            // output pipe.
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuilder stringBuffer = new StringBuilder();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
                stringBuffer.append("\n");
            }
            if (theLogger != null) {
                theLogger.debug("result content : " + stringBuffer.toString());
            }
            //PING的状态
            int status = p.waitFor();
            // Exit status 0 is the only success; SUCCESS is reported right away, and any other
            // outcome is reported after finally.
            if (status == 0) {
                result = "success";
                if (internetDetectHandle != null) {
                    internetDetectHandle.onInternetStatus(InternetStatus.SUCCESS);
                }
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException:" + e.getMessage();
        } catch (InterruptedException e) {
            result = "InterruptedException:" + e.getMessage();
        } finally {
            // All three process streams are closed to release their pipe handles whatever the
            // outcome.
            if (p != null) {
                try {
                    p.getInputStream().close();
                    p.getErrorStream().close();
                    p.getOutputStream().close();
                } catch (IOException e) {
                    // nothing more can be done here
                }
            }
            if (theLogger != null) {
                theLogger.debug("result = " + result);
            }
        }
        // FAILED covers a non-zero exit and both caught exceptions. Because result is "success"
        // only after the SUCCESS callback, the handler gets exactly one call whenever the method
        // returns normally.
        if (!"success".equals(result) && internetDetectHandle != null) {
            internetDetectHandle.onInternetStatus(InternetStatus.FAILED);
        }
    }

    /**
     * Outcomes passed to MyInternetDetecter by ping.
     */
    public static enum InternetStatus {
        SUCCESS,
        FAILED
    }

    /**
     * Callback that receives the ping outcome.
     */
    public interface MyInternetDetecter {

        void onInternetStatus(InternetStatus statusCode);
    }

    /**
     * Logging callback taking one string.
     */
    public interface MyLogApi {

        void Log(String logString);
    }

    public static boolean isTxtEmpty(String filepath) {
        // Whitespace-only text counts as not empty.
        return "".equals(filepath) || filepath == null;
    }

    private static void recordLog(String log) {
        // With no logger set, messages are dropped.
        if (logger == null) {
            return;
        }
        logger.debug(log);
    }

    /**
     * Returns true only when android.os.SystemProperties can be loaded and its first declared
     * method named getInt returns a value. A missing class or a failed invoke gives false.
     */
    public static boolean isAndroidEnvironment() {
        boolean result = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            if (systemProperties == null) {
                return result;
            }
            Method[] mds = systemProperties.getDeclaredMethods();
            if (mds == null || mds.length < 1) {
                return result;
            }
            for (Method md : mds) {
                if (!"getInt".equals(md.getName())) {
                    continue;
                }
                // The Class object is passed as the receiver. If getInt is static, invoke ignores
                // the receiver, and the 0 default is autoboxed.
                Object obj = md.invoke(systemProperties, "ro.build.version.sdk", 0);
                if (obj != null) {
                    result = true;
                }
                // Only the first getInt found is tried. getDeclaredMethods gives no fixed order,
                // so with overloads the one tried is not predictable, and one with a different
                // arity fails and gives false.
                break;
            }
        } catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | InvocationTargetException ex) {

        }
        return result;
    }

    /**
     * Uses reflection to open the app's dex file from Context.getPackageCodePath and load every
     * top-level class whose name starts with packagePrefix. An empty prefix, a null context or any
     * reflection failure gives null.
     */
    public static Set<Class<?>> loadAndroidClasses(Object context, String packagePrefix) {
        if (isTxtEmpty(packagePrefix)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        Object dexfile = null;
        try {
            Class<?> contextclass = Class.forName("android.content.Context");
            Method m = contextclass.getMethod("getPackageCodePath");
            if (m == null) {
                return null;
            }
            Object pccc = m.invoke(context);
            if (isTxtEmpty(pccc + "")) {
                return null;
            }

            Class<?> dexclass = Class.forName("dalvik.system.DexFile");
            if (dexclass == null) {
                return null;
            }
            Constructor<?> cs = dexclass.getConstructor(String.class);
            if (cs == null) {
                return null;
            }
            dexfile = cs.newInstance(pccc);
            if (dexfile == null) {
                return null;
            }
            Method entryMethod = dexclass.getMethod("entries");
            if (entryMethod == null) {
                return null;
            }
            Object entryResult = entryMethod.invoke(dexfile);
            if (entryResult == null) {
                return null;
            }
            if (!(entryResult instanceof Enumeration)) {
                return null;
            }
            Enumeration classfilenames = (Enumeration) entryResult;
            Set<Class<?>> canbeCheckedClasses = new HashSet<>();
            while (classfilenames.hasMoreElements()) {
                String eachClassname = classfilenames.nextElement() + "";
                // Names with '$' are nested or anonymous classes and are left out.
                if (eachClassname.contains("$")) {
                    continue;
                } //去除掉内部类
                // The match is a plain text prefix, so "com.a" also matches "com.abc.X".
                if (!eachClassname.startsWith(packagePrefix)) {
                    continue;
                }
                // Class.forName(String) initializes each class, which runs its static
                // initializers, unlike the scan in getClassSet. A single ClassNotFoundException
                // reaches the outer catch and makes the whole call return null.
                canbeCheckedClasses.add(Class.forName(eachClassname));
            }
            return canbeCheckedClasses;
        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException | InvocationTargetException | InstantiationException ex) {
            return null;
        } finally {
            // The dex file is closed by reflection on every path once opened, and a failed close
            // is ignored.
            if (dexfile != null) {
                try {
                    dexfile.getClass().getMethod("close").invoke(dexfile);
                } catch (ReflectiveOperationException ex) {
                    // nothing more can be done here
                }
            }
        }
    }
}
