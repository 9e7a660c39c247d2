// Stand-in for the camera scanning library's scan result: wraps the zxing Result.
package scanresult;

import com.google.zxing.Result;

public class ScanResult {

    private final Result result;

    public ScanResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
