/*
 * Binds CustomAlertDialog's two view fields to views found in the inflated layout and clears them
 * again on unbind, the pairing ButterKnife.bind uses for that class.
 */
package support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydabex.sanskar.stosacademypune.R;

public class CustomAlertDialog_ViewBinding implements Unbinder{
    private CustomAlertDialog target;

    @UiThread
    public CustomAlertDialog_ViewBinding(CustomAlertDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout change fails at bind time.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText,
                "field 'tvText'", TextView.class);
        target.btnStatus = Utils.findRequiredViewAsType(source, R.id.btn_status,
                "field 'btnStatus'", Button.class);
    }

    @CallSuper
    @Override public void unbind() {
        CustomAlertDialog target = this.target;
        // unbind works once: it clears target first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
        target.btnStatus = null;
    }
}
