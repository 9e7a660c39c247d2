// Stand-in for the camera scanning library's utility holder: its debug-log switch.
package scanutil;

public final class ScanUtil {
    public static boolean debug;
}
