/*
 * Shows a list of image URLs as one image or a grid of up to three columns, with SimpleDraweeView
 * children. setUrls copies the list, works out the row and column counts and requests a layout.
 * onMeasure then derives the cell size and the total height, and stores the cell size in fields
 * that onLayout reads. So a measure pass must come before each layout. onLayout creates missing
 * children through the ImageLoader (by default the shared Fresco loader), loads each URL and
 * places the children, and hides any extra children left over from a longer earlier list.
 */
package lib.utsns.common.view.nine;

import lib.utsns.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import lib.utsns.common.util.DensityUtil;
import lib.utsns.common.util.FrescoUtil;

/**
 * 说明：图片九宫格容器，支持一张或多张图片<br/>
 * <br/>
 * 注意：<br/>
 * 1、默认采用Fresco加载显示<br/>
 * 2、一张图片时，判断XML中定义的测量模式{@link R.styleable#LGNineGrideView_singleImageRatioMode}
 * <ul>
 * 	<li>如果为{@link #MEASURE_PARENT}，则采用{@link R.styleable#LGNineGrideView_singleImageWidthRatioToParent}比例计算显示的控件宽度</li>
 *  <li>如果为{@link #MEASURE_SELF}，则采用图片Drawable的宽高来设置显示控件的宽高</li>
 * </ul>
 */
public class LGNineGrideView extends ViewGroup {
	private final String TAG = "LGNineGrideView";

	/** 单张图时，使用自己的宽高 */
	private final int MEASURE_SELF = 1;
	/** 单张图时，使用父容器宽度 */
	private final int MEASURE_PARENT = 2;

	/** 默认间距 */
	private static final int DEFAULT_SPACE_DP = 4;

	/** 默认显示比例 */
	private final float defaultRatio = 1.0f;

	/** 行列数 */
	private int rowCount = 0;
	/**
	 * Set only by updateGrid. onLayout divides by it, so it must be nonzero before any layout with
	 * URLs, which setUrls ensures.
	 */
	private int columnCount = 0;

	/** 图片间隔，水平和垂直均一致 */
	private int spacing = 0;
	/** 单张图显示时的高宽比例，如果为1则为正方形 */
	private float singleImageRatio = 1;
	/** 单张测量模式：值为{@link #MEASURE_SELF}时使用图片自身宽高；否则通过singleImageWidthRatio计算宽度 */
	private int singleImageRatioMode = MEASURE_PARENT;
	/** 单张图父容器宽度计算比例 */
	private float singleImageWidthRatio = 1.0f;

	/** 图片宽高度 **/
	private int imageWidth = 0, imageHeight = 0;

	/** 图片url地址 */
	private final List<String> urls = new ArrayList<>();

	/**
	 * Stays null until onLayout first has to create a child, then holds the shared Fresco loader.
	 */
	private ImageLoader imageLoader;

	/**
	 * Saved in readAttributes and used later to create the child views and load images.
	 */
	private Context context;

	/** 图片被点击回调接口 */
	private OnItemClickListener itemClickListener;

	/** 图片被点击回调接口 */
	public interface OnItemClickListener {
		/**
		 * 被点击
		 */
		void onItemClick(int position, View v);
	}

	public LGNineGrideView(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public LGNineGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public LGNineGrideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LGNineGrideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With no URLs the view collapses and the cell fields keep their old values.
		if (this.urls == null || this.urls.isEmpty()) {
			setVisibility(GONE);
			return;
		}

		final int imageSize = urls.size();
		// 总宽度
		int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
		// Clamps the desired width by the parent's spec: EXACTLY gives the spec size, AT_MOST the
		// smaller of the two, UNSPECIFIED the desired width.
		int finalWidthMeasureSpec = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0); // 将数值跟父容器的限制做一个综合的测量
		// This is the width left for images once horizontal padding is removed.
		final int maxWidth = finalWidthMeasureSpec - getPaddingLeft() - getPaddingRight();
		// 单张
		if (imageSize == 1) {
			// 根据可用宽度测量View的宽高
			imageWidth = (int) (maxWidth * singleImageWidthRatio);
			// For example, maxWidth 300, width ratio 0.5 and height ratio 1.5 give a 150 x 225
			// cell.
			imageHeight = (int) (imageWidth * singleImageRatio);
			// 如果是以自身为模式进行测量，使用图片的宽高
			if (singleImageRatioMode == MEASURE_SELF) {
				SimpleDraweeView imageView = (SimpleDraweeView) getChildAt(0);
				if (imageView != null) {
					// The drawable's bounds are used as the image's own size.
					Rect rect = imageView.getDrawable().getBounds();
					// 宽高为图片原始宽高
					int width = rect.width();
					int height = rect.height();
					imageWidth = width;
					imageHeight = height;
					// 图片原始大小大于等于可以显示的容器大小，按容器宽度等比缩放
					if (imageWidth >= finalWidthMeasureSpec) {
						imageWidth = finalWidthMeasureSpec;
						imageHeight = height * imageWidth / width;
					}
				}
			}
		}
		// 多张
		else {
			// 将每个条目的宽度设置为1/3，默认保持宽高一致
			imageWidth = (maxWidth - spacing * (columnCount - 1)) / 3;
			// Cells are square; 2 rows of 96px with 6px spacing give a measured height of 198px
			// plus vertical padding.
			imageHeight = imageWidth;
		}

		// 高度
		setMeasuredDimension(finalWidthMeasureSpec, rowCount * (imageHeight) + (rowCount - 1) * spacing + getPaddingTop()
				+ getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (this.urls == null || this.urls.isEmpty()) {
			return;
		}

		final int imageSize = urls.size();
		int top = 0;
		int left = 0;
		// These are the sizes stored by the last onMeasure.
		int width = imageWidth;
		int height = imageHeight;

		int childCount = getChildCount();
		for (int i = 0; i < imageSize; i++) {
			final int position = i;
			final String url = urls.get(i);
			// 获取ImageView
			SimpleDraweeView imageView = (SimpleDraweeView) getChildAt(i);
			if (imageView == null) {
				if (imageLoader == null) {
					imageLoader = FrescoImageLoader.getInstance();
				}
				imageView = imageLoader.createImageView(context);
				addView(imageView);
				// The captured position stays correct because a child always keeps the same index.
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onItemClick(position, v);
						}
					}
				});
			}
			// 显示图片
			imageLoader.displayImage(context, url, imageView);
			imageView.setVisibility(View.VISIBLE);

			// With 3 columns, index 4 falls in column 1 of row 1; with 96px cells and 6px spacing
			// its left edge is 102 plus left padding.
			left = i % columnCount * (width + spacing) + getPaddingLeft();
			top = i / columnCount * (height + spacing) + getPaddingTop();
			imageView.layout(left, top, left + width, top + height);
		}

		// Children beyond the current list are kept for reuse but hidden.
		if (imageSize < childCount) {
			for (int i = imageSize; i < childCount; i++) {
				ImageView imageView = (ImageView) getChildAt(i);
				imageView.setVisibility(GONE);
			}
		}
	}

	/**
	 * 从XML中读取属性
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		// 默认值,dp转换成px
		int defaultPx = DensityUtil.dp2px(context, DEFAULT_SPACE_DP);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LGNineGrideView);
		// 读取XML中的属性值
		this.spacing = (int) typedArray.getDimension(R.styleable.LGNineGrideView_space, defaultPx);

		this.singleImageRatio = typedArray.getFloat(R.styleable.LGNineGrideView_singleImageRatio, defaultRatio);
		this.singleImageRatioMode = typedArray.getInteger(R.styleable.LGNineGrideView_singleImageRatioMode, MEASURE_PARENT);
		this.singleImageWidthRatio = typedArray.getFloat(R.styleable.LGNineGrideView_singleImageWidthRatioToParent, 1.0f);

		// The TypedArray is recycled only after all attributes have been read.
		typedArray.recycle();
	}

	/**
	 * 图片被点击回调接口
	 * 
	 * @param itemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/** 更新九宫格 */
	private void updateGrid(int imageSize) {
		// Rows are ceil(n / 3): 5 images give 2 rows and 9 give 3.
		rowCount = (imageSize - 1) / 3 + 1;
		columnCount = (imageSize - 1) % 3 + 1;
		// 4张时按2x2排列
		if (imageSize == 4) {
			rowCount = 2;
			columnCount = 2;
		} else {
			// Every count except 4 uses 3 columns, even a single image, where the column count
			// only affects the layout maths.
			columnCount = 3; // 最大3列
		}
	}

	/**
	 * 设置显示的图片。
	 * 
	 * @param urls
	 *            图片url地址。
	 */
	public void setUrls(List<String> urls) {
		// An empty or null list only hides the view and keeps the previous URLs and grid.
		if (urls == null || urls.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// Only a different list object is copied, so later changes to the caller's list do not
		// reach this view.
		if (this.urls != urls) {
			this.urls.clear();
			this.urls.addAll(urls);
			updateGrid(urls.size());
			// Triggers a new onMeasure and onLayout so the cell sizes and children match the new
			// list.
			requestLayout();// 重新布局
		}
	}

	/** 默认基于Fresco图片加载实现 */
	public static class FrescoImageLoader implements ImageLoader {
		/** 单例实现 */
		private static volatile FrescoImageLoader instance;
		/**
		 * Double-checked locking on a volatile field creates at most one instance across threads.
		 */
		public static FrescoImageLoader getInstance() {
			if(instance == null) {
				synchronized (FrescoImageLoader.class) {
					if(instance == null) {
						instance = new FrescoImageLoader();
					}
				}
			}
			return instance;
		}
		
		private FrescoImageLoader() {
		}
		
		@Override
		public SimpleDraweeView createImageView(Context context) {
			SimpleDraweeView imageView = new SimpleDraweeView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void displayImage(Context context, String url, SimpleDraweeView view) {
			// The context argument is not used; loading is left entirely to FrescoUtil.
			FrescoUtil.loadImage(url, view);
		}
	}

	/** 图片显示加载实现 */
	public interface ImageLoader {
		/**
		 * 创建一个给定Context的View
		 * 
		 * @param context
		 */
		SimpleDraweeView createImageView(Context context);

		/**
		 * 使用给定的Context加载图片
		 * 
		 * @param context
		 * @param url
		 *            图片URL
		 * @param view
		 *            显示的View
		 */
		void displayImage(Context context, String url, SimpleDraweeView view);
	}
}
