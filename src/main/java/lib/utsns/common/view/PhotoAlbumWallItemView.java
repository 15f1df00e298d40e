/*
 * A RelativeLayout that is measured as a square by reusing the width constraint for its height.
 */
package lib.utsns.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 相册条目布局，宽度和高度相等
 */
public class PhotoAlbumWallItemView extends RelativeLayout {

	public PhotoAlbumWallItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an exact width of 200px from the parent, both measured sides come out as 200px.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
