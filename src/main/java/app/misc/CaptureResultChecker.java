/*
 * Decides from a TotalCaptureResult whether autofocus, auto-exposure and auto-white-balance have
 * all settled, so a capture can proceed.
 */
package app.misc;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

// Whether focus, exposure and white balance have settled in a result; a missing value counts as settled.
public final class CaptureResultChecker {
    private CaptureResultChecker() {
    }

    public static boolean isReady(TotalCaptureResult result, boolean flashRequiredIsReady) {
        // A null result is never ready.
        if (result == null) return false;
        Integer afMode = result.get(CaptureResult.CONTROL_AF_MODE);
        Integer af = result.get(CaptureResult.CONTROL_AF_STATE);
        // Autofocus counts as settled when AF is off or unreported, or its state is passive
        // focused or unfocused, or locked either way; a scanning state such as ACTIVE_SCAN gives
        // false.
        boolean afReady = afMode == null || afMode == CaptureResult.CONTROL_AF_MODE_OFF || af == null
                || af == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED || af == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED
                || af == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || af == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
        Integer ae = result.get(CaptureResult.CONTROL_AE_STATE);
        // With flashRequiredIsReady true, FLASH_REQUIRED also passes; with false only CONVERGED or
        // a missing state does, so SEARCHING gives false either way.
        boolean aeReady = ae == null || ae == CaptureResult.CONTROL_AE_STATE_CONVERGED
                || (flashRequiredIsReady && ae == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED);
        Integer awb = result.get(CaptureResult.CONTROL_AWB_STATE);
        boolean awbReady = awb == null || awb == CaptureResult.CONTROL_AWB_STATE_CONVERGED;
        return afReady && aeReady && awbReady;
    }
}
