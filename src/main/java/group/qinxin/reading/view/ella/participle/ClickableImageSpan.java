/*
 * An ImageSpan that also requires subclasses to supply a click handler taking a View; it is built
 * from either a drawable resource id or a Drawable.
 */
package group.qinxin.reading.view.ella.participle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickableImageSpan extends ImageSpan {
    public ClickableImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public ClickableImageSpan(Drawable drawable) {
        super(drawable);
    }

    public abstract void onClick(View view);
}
