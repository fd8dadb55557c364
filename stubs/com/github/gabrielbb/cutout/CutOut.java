// Stand-in for the cut-out library (com.github.gabrielbb.cutout), which no registry here serves.
// activity().noCrop().src(uri).start(activity) opens CutOutActivity for a result; getUri and getError
// read that result.
package com.github.gabrielbb.cutout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CutOut {
    public static final int CUTOUT_ACTIVITY_REQUEST_CODE = 368;
    public static final int CUTOUT_ACTIVITY_RESULT_ERROR_CODE = 3680;
    static final String CUTOUT_EXTRA_SOURCE = "CUTOUT_EXTRA_SOURCE";
    static final String CUTOUT_EXTRA_RESULT = "CUTOUT_EXTRA_RESULT";
    static final String CUTOUT_EXTRA_ERROR = "CUTOUT_EXTRA_ERROR";

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static Uri getUri(Intent data) {
        return data.getParcelableExtra(CUTOUT_EXTRA_RESULT);
    }

    public static Exception getError(Intent data) {
        return (Exception) data.getSerializableExtra(CUTOUT_EXTRA_ERROR);
    }

    public static final class ActivityBuilder {
        private Uri source;

        /** The stand-in never crops, so this only keeps the call chain. */
        public ActivityBuilder noCrop() {
            return this;
        }

        public ActivityBuilder src(Uri source) {
            this.source = source;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CutOutActivity.class);
            intent.putExtra(CUTOUT_EXTRA_SOURCE, source);
            activity.startActivityForResult(intent, CUTOUT_ACTIVITY_REQUEST_CODE);
        }
    }
}
