// Stand-in for the sign-in SDK's diagnosis upload task (the maker's account SDK, not served): only the callback it
// reports through, which the app implements.
package com.xiaomi.account.diagnosis.task;

public final class CollectAndUploadDiagnosisTask {
    private CollectAndUploadDiagnosisTask() {
    }

    public interface Callback {
        void onFinished(boolean success, String message);
    }
}
