package group.qinxin.reading.view.customview.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup holding an inflated layout, built with its Builder (layout, animation style, width and height).
 */
public class UpOritationPopuwindow extends PopupWindow {

    private UpOritationPopuwindow(Builder builder) {
        // The layout is inflated with no parent, so its root layout params are ignored. The
        // popup's size comes only from the builder's width and height.
        super(LayoutInflater.from(builder.context).inflate(builder.layoutRes, null), builder.width, builder.height);
        // 0 means no style was set, and the popup keeps its default animation.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private int animationStyle;
        /**
         * Without setWith or setHeigh, the popup wraps its content.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be set before build(); the default 0 names no layout.
         */
        public Builder setContentLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setAnimation(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setWith(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeigh(int height) {
            this.height = height;
            return this;
        }

        public UpOritationPopuwindow build() {
            return new UpOritationPopuwindow(this);
        }
    }
}
