/*
 * Base for fragments whose whole view is one layout resource that the subclass supplies through
 * getLayoutId.
 */
package bradeRia.chatEmoji.memeStickers.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    /**
     * @return id of fragment inflating layout xml file
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 0 is never a valid resource id, so a subclass that has not set one fails here with a
        // clear message instead of inside the inflater.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("Invalid layout id");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(getLayoutId(), container, false);
    }
}
