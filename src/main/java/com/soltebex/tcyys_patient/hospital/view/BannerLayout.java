/*
 * Shows an endlessly looping image carousel: a ViewPager reports a huge page count and maps each
 * page to an image by its remainder, while a row of dots tracks the logical image. Style
 * attributes are read in the constructor and fix colours, sizes, dot shape, dot position, timing
 * and a placeholder before any images are set. setImageResources or setViewUrls then builds the
 * image views, and setViews creates the pager, dots and adapter and starts auto-play. A Handler
 * message advances one page per interval, and a touch or a hidden window pauses that loop until
 * release or visibility resumes it.
 */
package com.soltebex.tcyys_patient.hospital.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltebex.tcyys_patient.res.BannerStyleables;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 首页banner
 */
public class BannerLayout extends RelativeLayout {

	/* default resource */
	private int selectedColor = 0xFFFF0000; // Indicator selected color
	private int normalColor = 0x88888888; // Indicator normal color
	private IndicatorShape indicatorShape = IndicatorShape.oval; // Indicator
																	// shape
	private int selectedHeight = 6; // view height
	private int selectedWidth = 6; // view width
	private int normalHeight = 6; // view height
	private int normalWidth = 6; // view width
	private IndicatorPosition indicatorPosition = IndicatorPosition.centerBottom;// Indicator
																				// position

	private int interval = 4000; // 自动播放的间隔
	/**
	 * Milliseconds each page change takes, handed to BannerScroller.
	 */
	private int scrollDuration = 900; // 滚动速度
	private int indicatorPadding = 3; // view padding
	private int indicatorMargin = 10; // view margin
	/**
	 * Zero means no placeholder; it only applies to images loaded from URLs.
	 */
	private int placeholderResId; // 占位图

	/**
	 * Each dot in the row shares these two drawable instances and only switches between them.
	 */
	private Drawable normalIndicator; // 未选中的背景
	private Drawable selectedIndicator; // 已选中的背景

	/**
	 * May hold duplicated views for one or two images, so its size can differ from itemCount.
	 */
	private List<ImageView> imageViews = new ArrayList<>(); // 图片View列表
	private List<TextView> titleViews = new ArrayList<>(); // 文字View列表
	private LinearLayout indicatorLayout; // 指示点的布局
	private ViewPager viewPager; // vp
	/**
	 * Number of logical images, used for the dot count and as the modulus that maps pager pages to
	 * dots.
	 */
	private int itemCount; // 页数
	private int loopWhat = 1000; // 轮播消息
	/**
	 * When false, startAutoPlay and stopAutoPlay do nothing, so no loop message is ever queued.
	 */
	private boolean autoPlay = true; // 是否自动播放

	/* 自动播放指定位置的页面 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The adapter count is effectively unbounded, so adding one never runs off the end;
			// rescheduling here keeps the loop going until stopAutoPlay removes the pending
			// message.
			if (msg.what == loopWhat && viewPager != null) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				handler.sendEmptyMessageDelayed(loopWhat, interval);
			}
			return false;
		}
	});

	/* 图片点击事件回调接口 */
	public interface OnBannerItemClickListener {
		void onItemClick(int position);
	}

	/* 自定义Scroller，控制滑动速度，参数就是一个Interpolator接口 */
	public class BannerScroller extends Scroller {

		/**
		 * Fixed length in milliseconds used for every scroll, whatever duration the caller passes.
		 */
		private int duration = 1000; // 总时长

		public BannerScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public BannerScroller(Context context, Interpolator interpolator, int duration) {
			this(context, interpolator);
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The caller's duration is ignored so drags that snap and programmatic page changes
			// all take the same time.
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}
	}

	/* 设置ViewPager的Scroller属性 */
	public void setSliderTransformDuration(int duration) {
		try {
			// Swaps the pager's field named mScroller for a BannerScroller so every page change uses the
			// given duration. Any reflection failure is only printed, and the pager keeps its own
			// scroller.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			BannerScroller bannerScroller = new BannerScroller(viewPager.getContext(), null, duration);
			mField.set(viewPager, bannerScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 开启自动播放 */
	public void startAutoPlay() {
		// Clearing any queued message first keeps at most one loop message pending, so repeated
		// calls never make pages advance faster.
		stopAutoPlay();
		if (autoPlay) {
			handler.sendEmptyMessageDelayed(loopWhat, interval);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Pausing while the window is hidden stops pages advancing off screen; becoming visible
		// again restarts the delay from zero.
		if (visibility == View.VISIBLE)
			startAutoPlay();
		else
			stopAutoPlay();
	}

	/* 停止自动播放 */
	public void stopAutoPlay() {
		if (autoPlay) {
			handler.removeMessages(loopWhat);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Pausing on touch down and resuming on up or cancel stops auto-play from moving the page
		// under a finger; the event still goes on to the children.
		case MotionEvent.ACTION_DOWN:
			stopAutoPlay();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startAutoPlay();
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Order matters: the integer style attribute is matched against ordinals, so 0 is centerBottom
	 * and 5 is leftTop.
	 */
	private enum IndicatorPosition {
		centerBottom,
		rightBottom,
		leftBottom,
		centerTop,
		rightTop,
		leftTop
	}

	/**
	 * Order matters: ordinal 0 selects rect and 1 selects oval from the style attribute.
	 */
	private enum IndicatorShape {
		rect,
		oval
	}

	/* Banner构造函数，初始化view */
	public BannerLayout(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	/* 设置属性 */
	private void initAttributes(AttributeSet attrs, int defStyle) {
		// Attributes are read by index, so indices 0 to 13 must follow the order of
		// BannerStyleables.BannerLayoutStyle; each getter falls back to the field's current value
		// when the attribute is absent.
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, BannerStyleables.BannerLayoutStyle,
				defStyle, 0);
		selectedColor = typedArray.getColor(0, selectedColor);
		normalColor = typedArray.getColor(1, normalColor);
		int shapeOrdinal = typedArray.getInt(2,
				IndicatorShape.oval.ordinal());
		// An ordinal with no matching constant leaves the default oval.
		for (IndicatorShape selectedShape : IndicatorShape.values()) {
			if (selectedShape.ordinal() == shapeOrdinal) {
				indicatorShape = selectedShape;
				break;
			}
		}
		selectedHeight = (int) typedArray.getDimension(3,
				selectedHeight);
		selectedWidth = (int) typedArray.getDimension(4, selectedWidth);
		normalHeight = (int) typedArray.getDimension(5, normalHeight);
		normalWidth = (int) typedArray.getDimension(6, normalWidth);
		int positionOrdinal = typedArray.getInt(7,
				IndicatorPosition.centerBottom.ordinal());
		// An ordinal with no matching constant leaves the default centerBottom.
		for (IndicatorPosition selectedPosition : IndicatorPosition.values()) {
			if (positionOrdinal == selectedPosition.ordinal()) {
				indicatorPosition = selectedPosition;
			}
		}
		indicatorPadding = (int) typedArray.getDimension(8,
				indicatorPadding);
		indicatorMargin = (int) typedArray.getDimension(9,
				indicatorMargin);
		interval = typedArray.getInt(10, interval);
		scrollDuration = typedArray.getInt(11, scrollDuration);
		autoPlay = typedArray.getBoolean(12, autoPlay);
		placeholderResId = typedArray.getResourceId(13,
				placeholderResId);
		typedArray.recycle();
		// One drawable per state is built from the resolved shape, colour and size; setSize gives
		// it an intrinsic size, which the wrap_content dot views take.
		GradientDrawable normal = new GradientDrawable();
		GradientDrawable selected = new GradientDrawable();
		switch (indicatorShape) {
		case rect:
			normal.setShape(GradientDrawable.RECTANGLE);
			selected.setShape(GradientDrawable.RECTANGLE);
			break;
		case oval:
			normal.setShape(GradientDrawable.OVAL);
			selected.setShape(GradientDrawable.OVAL);
			break;
		}
		normal.setColor(normalColor);
		normal.setSize(normalWidth, normalHeight);
		normalIndicator = new LayerDrawable(new Drawable[] { normal });
		selected.setColor(selectedColor);
		selected.setSize(selectedWidth, selectedHeight);
		selectedIndicator = new LayerDrawable(new Drawable[] { selected });
	}

	/*
	 * @desc: 设置图片资源
	 * 
	 * @param imgRes 图片资源
	 * 
	 * @param titles 图片对应的标题
	 */
	public void setImageResources(ArrayList<Integer> imgRes, ArrayList<String> titles) {
		// An empty list throws. One image is tripled and two become 0,1,0,1, so the pager always
		// has at least three ImageView instances; since a view has only one parent, the current
		// page and both neighbours, picked by position modulo list size, each get their own view.
		// Copies keep their logical click position.
		itemCount = imgRes.size();
		if (itemCount < 1) {
			throw new IllegalStateException("item count not equal zero");
		}
		if (itemCount < 2) {
			imageViews.add(createImageView(imgRes.get(0), 0));
			imageViews.add(createImageView(imgRes.get(0), 0));
			imageViews.add(createImageView(imgRes.get(0), 0));
		} else if (itemCount < 3) {
			imageViews.add(createImageView(imgRes.get(0), 0));
			imageViews.add(createImageView(imgRes.get(1), 1));
			imageViews.add(createImageView(imgRes.get(0), 0));
			imageViews.add(createImageView(imgRes.get(1), 1));
		} else {
			// Only this branch makes title views, and titles must have at least as many entries as
			// imgRes.
			for (int i = 0; i < imgRes.size(); i++) {
				imageViews.add(createImageView(imgRes.get(i), i));
				TextView view = new TextView(getContext());
				view.setText(titles.get(i));
				titleViews.add(view);
			}
		}
		setViews(imageViews);
	}

	/* 设置图片 */
	@NonNull
	private ImageView createImageView(Integer resId, final int position) {
		// A click reports the logical image index rather than the pager page, and does nothing
		// while no listener is set.
		ImageView imageView = new ImageView(getContext());
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		});
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(getContext()).load(resId).centerCrop().into(imageView);
		return imageView;
	}

	/*
	 * @desc: 设置图片资源
	 * 
	 * @param urls 图片链接
	 */
	public void setViewUrls(List<String> urls) {
		// Duplication works as in setImageResources, but here the title views show the URL text of
		// their page, and a single URL gets no title views.
		itemCount = urls.size();
		if (itemCount < 1) {
			throw new IllegalStateException("item count not equal zero");
		}
		if (itemCount < 2) {
			imageViews.add(createImageView(urls.get(0), 0));
			imageViews.add(createImageView(urls.get(0), 0));
			imageViews.add(createImageView(urls.get(0), 0));
		} else if (itemCount < 3) {
			imageViews.add(createImageView(urls.get(0), 0));
			imageViews.add(createImageView(urls.get(1), 1));
			imageViews.add(createImageView(urls.get(0), 0));
			imageViews.add(createImageView(urls.get(1), 1));

			// Four title views mirror the four image views, so an image and its title line up
			// under the same modulo.
			TextView view = new TextView(getContext());
			view.setText(urls.get(0));
			titleViews.add(view);

			view = new TextView(getContext());
			view.setText(urls.get(1));
			titleViews.add(view);

			view = new TextView(getContext());
			view.setText(urls.get(0));
			titleViews.add(view);

			view = new TextView(getContext());
			view.setText(urls.get(1));
			titleViews.add(view);
		} else {
			for (int i = 0; i < urls.size(); i++) {
				imageViews.add(createImageView(urls.get(i), i));
				TextView view = new TextView(getContext());
				view.setText(urls.get(i));
				titleViews.add(view);
			}
		}
		setViews(imageViews);
	}

	/* 设置图片 */
	@NonNull
	private ImageView createImageView(String url, final int position) {
		ImageView imageView = new ImageView(getContext());
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		});
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A resource id of 0 means no placeholder was styled.
		if (placeholderResId!=0) {
			Glide.with(getContext()).load(url).placeholder(placeholderResId).centerCrop().into(imageView);
		} else {
			Glide.with(getContext()).load(url).centerCrop().into(imageView);
		}

		return imageView;
	}

	/* 设置view */
	private void setViews(List<ImageView> imageViews) {
		// Slide view
		this.viewPager = new ViewPager(getContext());
		// The pager is added before the dot row, so the row is drawn on top of the images.
		this.addView(viewPager);
		// Set slide transform time:ViewPager的Scroller属性
		setSliderTransformDuration(scrollDuration);
		// Indicator view
		indicatorLayout = new LinearLayout(getContext());
		indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (indicatorPosition) {
		case centerBottom:
			params.addRule(CENTER_HORIZONTAL);
			params.addRule(ALIGN_PARENT_BOTTOM);
			break;
		case centerTop:
			params.addRule(CENTER_HORIZONTAL);
			params.addRule(ALIGN_PARENT_TOP);
			break;
		case leftBottom:
			params.addRule(ALIGN_PARENT_LEFT);
			params.addRule(ALIGN_PARENT_BOTTOM);
			break;
		case leftTop:
			params.addRule(ALIGN_PARENT_LEFT);
			params.addRule(ALIGN_PARENT_TOP);
			break;
		case rightBottom:
			params.addRule(ALIGN_PARENT_BOTTOM);
			params.addRule(ALIGN_PARENT_RIGHT);
			break;
		case rightTop:
			params.addRule(ALIGN_PARENT_RIGHT);
			params.addRule(ALIGN_PARENT_TOP);
			break;
		}
		params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
		this.addView(indicatorLayout, params);
		// One dot per logical image, not one per duplicated view.
		for (int i = 0; i < itemCount; i++) {
			ImageView indicator = new ImageView(getContext());
			indicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			indicator.setPadding(indicatorPadding, indicatorPadding, indicatorPadding, indicatorPadding);
			indicator.setImageDrawable(normalIndicator);
			indicatorLayout.addView(indicator);
		}
		BannerPagerAdapter adapter = new BannerPagerAdapter(imageViews, titleViews);
		viewPager.setAdapter(adapter);
		// Starting near the middle of the range lets the user swipe either way for a long time.
		// Subtracting the remainder makes startItem a multiple of itemCount, so it shows image 0:
		// for itemCount 2, 1073741823 % 2 = 1 gives 1073741822, and 1073741822 % 4 = 2 picks the
		// copy of image 0.
		int startItem = (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % itemCount;
		viewPager.setCurrentItem(startItem);
		updateIndicator(startItem % itemCount);
		// Dots follow the selected page by the same modulo over itemCount.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				/* 循环指定的页码 */
				updateIndicator(position % itemCount);
			}
		});
		// Auto-play starts only once the pager has its adapter and start page.
		startAutoPlay();
	}

	/* 更新指示器图片 */
	private void updateIndicator(int selectedPosition) {
		// Only the dot whose index equals selectedPosition gets the selected drawable; any index
		// outside 0 to itemCount-1 leaves every dot in the normal state.
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			ImageView indicator = (ImageView) indicatorLayout.getChildAt(i);
			indicator.setImageDrawable(i == selectedPosition ? selectedIndicator : normalIndicator);
		}
	}

	/**
	 * Reuses the fixed list of image views, wrapping each in a new RelativeLayout per page
	 * together with its title, which is aligned to the bottom.
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		List<ImageView> images;
		List<TextView> titles;

		public BannerPagerAdapter(List<ImageView> imageViews, List<TextView> titles) {
			this.images = imageViews;
			this.titles = titles;
		}

		@Override
		public int getCount() {
			// The shown setters always supply at least three views, so the count is
			// Integer.MAX_VALUE and the pager can scroll almost without end.
			return images.size() == 1 ? images.size() : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// destroyItem removes nothing, so old wrappers stay in the pager. Once it holds as
			// many children as there are image views, the wrapper that owns this position's image
			// is emptied and removed so the image can join the new page.
			if (((ViewPager) container).getChildCount() == images.size()) {
				RelativeLayout layout = (RelativeLayout) images.get(position % images.size()).getParent();
				layout.removeAllViewsInLayout();
				((ViewPager) container).removeView(layout);
			}
			ImageView imageView = images.get(position % images.size());
			// One or two images (and a single link) come without title views; their pages get an empty one.
			TextView textView = titles.isEmpty() ? new TextView(BannerLayout.this.getContext()) : titles.get(position % titles.size());
			RelativeLayout layout = new RelativeLayout(BannerLayout.this.getContext());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// 10dp in pixels for the current screen density; the title gets that padding on three
			// sides and four times it on the right.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					BannerLayout.this.getResources().getDisplayMetrics());

			layoutParams.setMargins(0, 0, 0, 0);
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			textView.setPadding(padding, padding, padding * 4, padding);
			textView.setLayoutParams(layoutParams);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setTextColor(Color.WHITE);

			imageView.setLayoutParams(imgParams);
			layout.addView(imageView);
			layout.addView(textView);

			((ViewPager) container).addView(layout, 0);

			// The returned wrapper is both the page key and its view, which isViewFromObject
			// compares by identity.
			return layout;
		}

		/**
		 * Left empty on purpose, since the base version throws; instantiateItem removes old pages
		 * instead.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, and restoreState ignores what it is given, so the pager does not
			// restore pages from saved state.
			return null;
		}
	}

	/* 图片点击事件 */
	private OnBannerItemClickListener itemClickListener;

	/**
	 * Passing null turns off click reporting.
	 */
	public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
		this.itemClickListener = listener;
	}

}
