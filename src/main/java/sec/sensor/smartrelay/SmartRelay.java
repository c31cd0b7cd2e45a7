/*
 * Exposes native motion-detection and relay controls to Java, with every method implemented in a
 * JNI library.
 */
package sec.sensor.smartrelay;

public class SmartRelay {
    static {
        // Runs once at class initialization; if the library is missing, an UnsatisfiedLinkError is
        // thrown.
        System.loadLibrary("SmartRelay-jni");
    }

    public native void init();

    public native int DetectMotion(float[] first, float[] second, float threshold);

    public native void Start();

    public native void Stop();

    public native void Fin();
}
