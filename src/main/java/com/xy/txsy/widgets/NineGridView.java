/*
 * Shows up to nine images as one block. A single image is drawn alone as a 192dp square, with an
 * optional video badge centred on it. Two to nine images go into a grid of square cells: two per
 * row for two or four images, three per row otherwise. The constructor creates every child view
 * once, and setImages only switches their visibility and loads URLs into them. onMeasure calls
 * measureChildren to size the cells from the available width and getRealHeight to size the view
 * itself. onLayout then moves the children with layoutChildren, which reads the sizes and
 * remainder stored while measuring, so measuring must come before layout for the same image count.
 */
package com.xy.txsy.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xy.txsy.DemoApplication;
import com.xy.txsy.R;
import com.xy.txsy.widgets.roundView.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

import app.ui.DensityUtils;
import app.ui.StatusBarUtils;

/**
 * Child order is fixed by the constructor: nine grid cells at indices 0 to 8, the large
 * single-image view at 9 and the video badge at 10. The measure and layout loops stop at
 * getChildCount() - 1, so they depend on this order and never reach the badge.
 */
public class NineGridView extends FrameLayout {
    /**
     * Holds at most nine URLs once setImages has run. Its size picks every branch in measuring,
     * height and layout, and this same list object is handed to the click listener.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The nine grid cells in child order; a cell's index here is the position its click reports.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    private int spacing;//图片之间间隔
    /**
     * Starts as the attribute value (500 px by default). measureChildren replaces both large-image
     * sizes with 192dp whenever one image is shown.
     */
    private int bigImageWidth;
    private int bigImageHeight;
    /**
     * Paddings are copied once in the constructor, so all measure and layout math uses the padding
     * present at construction time.
     */
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    /**
     * Width inside the left and right padding, set by measureChildren. getRealHeight reads it, so
     * it is only current after measureChildren has run for the present width.
     */
    private int contentWidth;
    /**
     * Side length of one cell when three cells share a row.
     */
    private int childSize;
    /**
     * Pixels left over when the row width is divided among the cells by integer division: modulo 3
     * for three columns, overwritten with modulo 2 for the two-column cases. layoutChildren adds
     * multiples of it to cell edges.
     */
    private int remainderSpace;
    private boolean hasPendingUpdate;
    /**
     * Last value passed to setImages; the badge is shown from the argument directly, not from this
     * field.
     */
    private boolean showVideo;
    private RoundImageView bigImageView;
    private ImageView videoIcon;
    private RoundImageView coverImage;

    /**
     * May be null; every click handler checks it before calling.
     */
    private NineGridView.OnItemClickListener itemListener;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All eleven children are added here, so later calls never add or remove views. They only
     * change visibility, size and position.
     */
    public NineGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes come from the NineGridView styleable, with the CardView style as the default
        // style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridView, defStyleAttr, R.style.CardView);
        spacing = a.getDimensionPixelOffset(R.styleable.NineGridView_spacing, 0);
        // Defaults of 500 px apply only until a one-image measure replaces them.
        bigImageHeight = a.getDimensionPixelOffset(R.styleable.NineGridView_bigImageHeight, 500);
        bigImageWidth = a.getDimensionPixelOffset(R.styleable.NineGridView_bigImageWidth, 500);
        // The TypedArray is returned to the framework here and must not be read afterwards.
        a.recycle();
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        // Exactly nine cells are created, matching the nine-URL cap in setImages.
        for (int c = 0; c < 9; c++) {
            // The loop index is copied into a final local so each anonymous listener keeps its own
            // cell position.
            final int position = c;
            RoundImageView imageView = new RoundImageView(context);
            imageView.setRadius(DensityUtils.INSTANCE.dp2px(DemoApplication.instance, 5.0F));
            // This fixed 226 px size does not decide the cell size. onMeasure measures every cell
            // with EXACTLY specs built from the width it is given.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(226, 226));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // Passes the internal list itself, not a copy, so the receiver sees any
                        // change made by a later setImages call.
                        itemListener.onItemClick(imageView, position, imageUrls);
                    }
                }
            });
            addView(imageView);
            imageViews.add(imageView);
        }
        // The large view becomes child index 9 and is used only when exactly one image is shown.
        bigImageView = new RoundImageView(context);
        bigImageView.setRadius(DensityUtils.INSTANCE.dp2px(context, 6.0F));

        bigImageView.setLayoutParams(new LinearLayout.LayoutParams(bigImageWidth, bigImageHeight));
        bigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // A single image always reports position 0.
                    itemListener.onItemClick(bigImageView, 0, imageUrls);
                }
            }
        });
        addView(bigImageView);

        // The badge margins are derived from a portrait 3:4 box half as wide as the screen minus
        // 32dp. Example: a 1080 px screen at density 3 gives 1080 - 96 = 984, viewWidth 492,
        // viewHeight 656 and a 126 px icon, so leftMargin = 328 - 63 = 265 and topMargin =
        // paddingTop + 246 - 63.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.INSTANCE.dp2px(context, 32.0F);
        int videoIconSize = DensityUtils.INSTANCE.dp2px(context, 42.0F);
        int viewWidth = screenWidth / 2;
        int viewHeight = (int) (viewWidth / 0.75f);

        // The badge becomes child index 10. When one image is shown, layoutChildren re-centres it
        // on the large view, which replaces the margin position.
        videoIcon = new ImageView(context);
        videoIcon.setImageResource(R.mipmap.moments_video);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoIconSize, videoIconSize);
        layoutParams.leftMargin = viewHeight / 2 - videoIconSize / 2;
        layoutParams.topMargin = paddingTop + viewWidth / 2 - videoIconSize / 2;
        videoIcon.setLayoutParams(layoutParams);
        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Tapping the badge reports the large view and position 0, the same as tapping
                    // the image under it.
                    itemListener.onItemClick(bigImageView, 0, imageUrls);
                }
            }
        });
        addView(videoIcon);
    }

    /**
     * Runs after FrameLayout's own layout pass and overwrites child frames with absolute
     * coordinates. A cell in column c and row r gets left = paddingLeft + c*(size+spacing) and top
     * = paddingTop + r*(size+spacing), using the measured size. In the two- to eight-image cases,
     * indices beyond the image count, including the large view at index 9, get an empty 0,0,0,0
     * frame.
     */
    private void layoutChildren() {
        switch (imageUrls.size()) {
            case 1:
                // bigImageWidth and bigImageHeight here are the 192dp values measureChildren
                // stored for one image.
                bigImageView.layout(paddingLeft, paddingTop,
                        paddingLeft + bigImageWidth,
                        paddingTop + bigImageHeight);
                // Centres the badge on the large view. Example: a 576 px image and a 126 px icon
                // give left = paddingLeft + 288 - 63 = paddingLeft + 225 and right = paddingLeft +
                // 351.
                videoIcon.layout(paddingLeft + bigImageWidth / 2 - DensityUtils.INSTANCE.dp2px(getContext(), 42.0F) / 2,
                        paddingTop + bigImageHeight / 2 - DensityUtils.INSTANCE.dp2px(getContext(), 42.0F) / 2,
                        paddingLeft + bigImageWidth / 2 + DensityUtils.INSTANCE.dp2px(getContext(), 42.0F) / 2,
                        paddingTop + bigImageHeight / 2 + DensityUtils.INSTANCE.dp2px(getContext(), 42.0F) / 2);
                break;
            case 9:
                // Nine images fill three full rows with no remainder added. Example with cell 326
                // and spacing 10: index 2 spans paddingLeft + 672 to paddingLeft + 998.
                for (int j = 0; j < getChildCount() - 1; j++) {
                    View childView = getChildAt(j);
                    int cWidth = childView.getMeasuredWidth();
                    int cHeight = childView.getMeasuredHeight();
                    if (j < 3) {
                        childView.layout(
                                paddingLeft + j * spacing + j * cWidth,
                                paddingTop,
                                paddingLeft + j * spacing + cWidth * (j + 1),
                                paddingTop + cHeight);
                    } else if (j < 6) {
                        int row = j - 3;
                        childView.layout(
                                paddingLeft + row * spacing + row * cWidth,
                                paddingTop + cHeight + spacing,
                                paddingLeft + row * spacing + cWidth * (row + 1),
                                paddingTop + cHeight * 2 + spacing);
                    } else {
                        int row = j - 6;
                        childView.layout(
                                paddingLeft + row * spacing + row * cWidth,
                                paddingTop + cHeight * 2 + spacing * 2,
                                paddingLeft + row * spacing + cWidth * (row + 1),
                                paddingTop + cHeight * 3 + spacing * 2);
                    }
                }
                break;
            // For three-column counts other than nine, the right edge gets remainderSpace times
            // the column index but the left edge does not. With a 2 px remainder, the cell in the
            // third column is drawn 4 px wider than it was measured.
            case 8:
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    // Indices 8 and 9 (the unused ninth cell and the large view) fall to the else
                    // branch and are collapsed.
                    if (m < 8) {
                        if (m < 3) {
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + m * spacing + chdWidth * m,
                                    paddingTop,
                                    paddingLeft + m * spacing + chdWidth * (m + 1) + remainderSpace * m,
                                    paddingTop + chdHeight);
                        } else if (m < 8 - 2) {
                            int row = m - 3;
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + row * spacing + chdWidth * row,
                                    paddingTop + chdHeight + spacing,
                                    paddingLeft + row * spacing + chdWidth * (row + 1) + remainderSpace * row,
                                    paddingTop + chdHeight * 2 + spacing);
                        } else {
                            // Indices 6 and 7 form the third row, in columns 0 and 1.
                            int row = m - 6;
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + row * spacing + chdWidth * row,
                                    paddingTop + +chdHeight * 2 + spacing * 2,
                                    paddingLeft + row * spacing + chdWidth * (row + 1) + remainderSpace * row,
                                    paddingTop + +chdHeight * 3 + spacing * 2);
                        }
                    } else {
                        childView.layout(0, 0, 0, 0);
                    }
                }
                break;
            // Seven images put one cell alone at the start of the third row (index 6).
            case 7:
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    if (m < 7) {
                        if (m < 3) {
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + m * spacing + chdWidth * m,
                                    paddingTop,
                                    paddingLeft + m * spacing + chdWidth * (m + 1) + remainderSpace * m,
                                    paddingTop + chdHeight);
                        } else if (m < 6) {
                            int row = m - 3;
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + row * spacing + chdWidth * row,
                                    paddingTop + chdHeight + spacing,
                                    paddingLeft + row * spacing + chdWidth * (row + 1) + remainderSpace * row,
                                    paddingTop + chdHeight * 2 + spacing);
                        } else {
                            int row = m - 6;
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + row * spacing + chdWidth * row,
                                    paddingTop + +chdHeight * 2 + spacing * 2,
                                    paddingLeft + row * spacing + chdWidth * (row + 1) + remainderSpace * row,
                                    paddingTop + +chdHeight * 3 + spacing * 2);
                        }
                    } else {
                        childView.layout(0, 0, 0, 0);
                    }
                }
                break;
            // Six images make two full rows; indices 6 to 9 are collapsed.
            case 6:
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    if (m < 6) {
                        if (m < 3) {
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + m * spacing + chdWidth * m,
                                    paddingTop,
                                    paddingLeft + m * spacing + chdWidth * (m + 1) + remainderSpace * m,
                                    paddingTop + chdHeight);
                        } else {
                            int row = m - 3;
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + row * spacing + chdWidth * row,
                                    paddingTop + chdHeight + spacing,
                                    paddingLeft + row * spacing + chdWidth * (row + 1) + remainderSpace * row,
                                    paddingTop + chdHeight * 2 + spacing);
                        }
                    } else {
                        childView.layout(0, 0, 0, 0);
                    }
                }
                break;
            // Five images are laid out as three cells on the first row and two on the second.
            case 5:
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    if (m < 5) {
                        if (m < 3) {
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + m * spacing + chdWidth * m,
                                    paddingTop,
                                    paddingLeft + m * spacing + chdWidth * (m + 1) + remainderSpace * m,
                                    paddingTop + chdHeight);
                        } else {
                            int row = m - 3;
                            int chdWidth = childView.getMeasuredWidth();
                            int chdHeight = childView.getMeasuredHeight();
                            childView.layout(
                                    paddingLeft + row * spacing + chdWidth * row,
                                    paddingTop + chdHeight + spacing,
                                    paddingLeft + row * spacing + chdWidth * (row + 1) + remainderSpace * row,
                                    paddingTop + chdHeight * 2 + spacing);
                        }
                    } else {
                        childView.layout(0, 0, 0, 0);
                    }
                }
                break;
            // In the two-column layout the remainder is added to both edges, so the second column
            // shifts right while keeping its measured width. Example: contentWidth 1001 and
            // spacing 10 give halfSize 495 and remainder 1, so column 1 spans paddingLeft + 506 to
            // paddingLeft + 1001 and the row ends exactly at the content edge.
            case 4:
                for (int i = 0; i < getChildCount() - 1; i++) {
                    View childView = getChildAt(i);
                    int cWidth = childView.getMeasuredWidth();
                    int cHeight = childView.getMeasuredHeight();
                    if (i < 4) {
                        if (i < 2) {
                            childView.layout(
                                    paddingLeft + i * spacing + i * cWidth + remainderSpace * i,
                                    paddingTop,
                                    paddingLeft + i * spacing + cWidth * (i + 1) + remainderSpace * i,
                                    paddingTop + cHeight);
                        } else if (i < 4) {
                            int row = i - 2;
                            childView.layout(
                                    paddingLeft + row * spacing + row * cWidth + remainderSpace * row,
                                    paddingTop + cHeight + spacing,
                                    paddingLeft + row * spacing + cWidth * (row + 1) + remainderSpace * row,
                                    paddingTop + cHeight * 2 + spacing);
                        }
                    } else {
                        childView.layout(0, 0, 0, 0);
                    }
                }
                break;
            // Three images form a single row; as in the other three-column cases, only the right
            // edge gets the remainder.
            case 3:
                for (int l = 0; l < getChildCount() - 1; l++) {
                    View childView = getChildAt(l);
                    int cWidth = childView.getMeasuredWidth();
                    int cHeight = childView.getMeasuredHeight();
                    if (l < 3) {
                        childView.layout(
                                paddingLeft + l * spacing + l * cWidth,
                                paddingTop,
                                paddingLeft + l * spacing + cWidth * (l + 1) + remainderSpace * l,
                                paddingTop + cHeight);
                    } else {
                        childView.layout(0, 0, 0, 0);
                    }
                }
                break;
            // The bottom edge uses the cell width, so the two cells stay square. The remainder
            // shifts the second cell the same way as in the four-image case.
            case 2:
                for (int k = 0; k < getChildCount() - 1; k++) {
                    View childView = getChildAt(k);
                    if (k < 2) {
                        int chdWidth = childView.getMeasuredWidth();
                        childView.layout(
                                paddingLeft + k * spacing + k * chdWidth + remainderSpace * k,
                                paddingTop,
                                paddingLeft + k * spacing + chdWidth * (k + 1) + remainderSpace * k,
                                paddingTop + chdWidth);
                    } else {
                        childView.layout(0, 0, 0, 0);
                    }
                }
                break;
            // Nothing is laid out for zero images; onLayout does not even call this method then.
            case 0:
                break;
        }
    }

    /**
     * Sizes the children with EXACTLY specs from the width onMeasure passes in, and stores
     * contentWidth, childSize and remainderSpace for layoutChildren and getRealHeight. Example:
     * width 1080 with 40 px padding on each side and spacing 10 gives contentWidth 1000, childSize
     * (1000 - 20) / 3 = 326 and remainderSpace 2.
     */
    private void measureChildren(int sizeWidth) {
        //抵消自身空间的父容器测量传下的宽度
        contentWidth = sizeWidth - paddingLeft - paddingRight;
        childSize = (contentWidth - spacing * 2) / 3;
        // This remainder assumes three columns; the two- and four-image branches overwrite it with
        // the two-column remainder.
        remainderSpace = (contentWidth - spacing * 2) % 3;
        switch (imageUrls.size()) {
            case 1:
                //设置显示一张配图的imageView的尺寸
                int singleImageWidth = DensityUtils.INSTANCE.dp2px(getContext(), 192.0F);
                int singleImageHeight = singleImageWidth;
                // Overwrites the attribute sizes so the one-image layout uses the same 192dp
                // square. Grid cells are not re-measured here because they are GONE when one image
                // is shown.
                bigImageWidth = singleImageWidth;
                bigImageHeight = singleImageHeight;
                bigImageView.measure(MeasureSpec.makeMeasureSpec(singleImageWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(singleImageHeight, MeasureSpec.EXACTLY));
                int videoIconSize = DensityUtils.INSTANCE.dp2px(getContext(), 42.0F);
                videoIcon.measure(MeasureSpec.makeMeasureSpec(videoIconSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(videoIconSize, MeasureSpec.EXACTLY));
                break;
            // Two images get half the row each. This loop runs over every child, including the
            // badge, and gives size 0 to all but indices 0 and 1.
            case 2: {
                int halfSize = (contentWidth - spacing) / 2;
                remainderSpace = (contentWidth - spacing) % 2;
                for (int k = 0; k < getChildCount(); k++) {
                    View childView = getChildAt(k);
                    int cSize = 0;
                    if (k < 2) {
                        cSize = halfSize;
                    }
                    childView.measure(MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY));
                }
                break;
            }
            case 3:
                // Cells past index 2 and the large view at index 9 are measured at zero size.
                for (int l = 0; l < getChildCount() - 1; l++) {
                    View childView = getChildAt(l);
                    int cSize = 0;
                    if (l < 3) {
                        cSize = childSize;
                    }
                    childView.measure(MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY));
                }
                break;
            case 4: {
                // Same two-column split as the two-image case, applied to indices 0 to 3; the loop
                // stops before the badge.
                int halfSize = (contentWidth - spacing) / 2;
                remainderSpace = (contentWidth - spacing) % 2;
                for (int i = 0; i < getChildCount() - 1; i++) {
                    View childView = getChildAt(i);
                    int cSize = 0;
                    if (i < 4) {
                        cSize = halfSize;
                    }
                    childView.measure(MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY));
                }
                break;
            }
            case 5:
                // In the five- to eight-image cases, indices at or beyond the image count,
                // including the large view, are measured at zero size.
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    int cSize = 0;
                    if (m < 5) {
                        cSize = childSize;
                    }
                    childView.measure(MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY));
                }
                break;
            case 6:
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    int cSize = 0;
                    if (m < 6) {
                        cSize = childSize;
                    }
                    childView.measure(MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY));
                }
                break;
            case 7:
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    int cSize = 0;
                    if (m < 7) {
                        cSize = childSize;
                    }
                    childView.measure(MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY));
                }
                break;
            case 8:
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    int cSize = 0;
                    if (m < 8) {
                        cSize = childSize;
                    }
                    childView.measure(MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(cSize, MeasureSpec.EXACTLY));
                }
                break;
            case 9:
                // Nine images measure every index from 0 to 9 at childSize, the large view
                // included.
                for (int m = 0; m < getChildCount() - 1; m++) {
                    View childView = getChildAt(m);
                    childView.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
                }
                break;
        }
    }


    /**
     * Recomputes the grid height from contentWidth with the same integer division used for the
     * cells, so rows match the measured cells, then adds vertical padding. Example: four images
     * with contentWidth 1000 and spacing 10 give 495 * 2 + 10 = 1000; nine images give 326 * 3 +
     * 20 = 998. With no images, or a count outside 1 to 9, only the padding remains.
     */
    private int getRealHeight() {
        int height = 0;
        switch (imageUrls.size()) {
            case 1:
                height = DensityUtils.INSTANCE.dp2px(getContext(), 192.0F);
                break;
            case 2:
                height = (contentWidth - spacing) / 2;
                break;
            case 3:
                height = (contentWidth - spacing * 2) / 3;
                break;
            case 4:
                // The (int) cast applies to an already-integer quotient, so it leaves the value
                // unchanged.
                height = (int) ((contentWidth - spacing) / 2) * 2 + spacing;
                break;
            case 7:
            case 8:
            case 9:
                height = (int) ((contentWidth - spacing * 2) / 3) * 3 + spacing * 2;
                break;
            case 5:
            case 6:
                height = (int) ((contentWidth - spacing * 2) / 3) * 2 + spacing;
                break;
        }
        return height + paddingTop + paddingBottom;
    }

    /**
     * A null or empty list counts as zero images. newCount is taken from the argument before it is
     * cut to nine, so passing twelve URLs after nine still reruns the visibility step. That step
     * writes getLayoutParams().width, so the view must already have layout params whenever the
     * count changes or stays at one.
     */
    public void setImages(List<String> imageUrls, boolean showVideo) {
        int oldCount = this.imageUrls.size();
        int newCount = 0;
        if (imageUrls != null && !imageUrls.isEmpty()) {
            newCount = imageUrls.size();
        }
        // The internal list is cleared before refilling, so it never mixes old and new URLs.
        // Listeners holding this list see the change.
        this.imageUrls.clear();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            this.imageUrls.addAll(imageUrls);
        }
        // Keeps only the first nine URLs, one per grid cell.
        if (this.imageUrls.size() > 9) {
            this.imageUrls.subList(9, this.imageUrls.size()).clear();
        }
        // When the count stays the same and is two or more, visibility already matches and this
        // step is skipped. A repeated single image is always re-run.
        if (oldCount != newCount || (oldCount == 1 && newCount == 1)) {
            if (this.imageUrls.size() == 0) {
                // With no images every child is GONE, so onMeasure reports a height of padding
                // only.
                getLayoutParams().width = LayoutParams.MATCH_PARENT;
                bigImageView.setVisibility(GONE);
                videoIcon.setVisibility(GONE);
                for (ImageView imageView : imageViews) {
                    imageView.setVisibility(GONE);
                }
            } else if (this.imageUrls.size() == 1) {
                // The single image uses WRAP_CONTENT, but onMeasure still reports the full spec
                // width.
                getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                for (ImageView imageView : imageViews) {
                    imageView.setVisibility(GONE);
                }
                bigImageView.setVisibility(VISIBLE);
                this.showVideo = showVideo;
                // The badge is hidden here and shown again just below if showVideo is set.
                videoIcon.setVisibility(GONE);
            } else {
                getLayoutParams().width = LayoutParams.MATCH_PARENT;
                bigImageView.setVisibility(GONE);
                videoIcon.setVisibility(GONE);
                // The first n cells become visible and the rest are GONE, where n is the number of
                // kept URLs.
                for (int c = 0; c < imageViews.size(); c++) {
                    if (c < this.imageUrls.size()) {
                        imageViews.get(c).setVisibility(VISIBLE);
                    } else {
                        imageViews.get(c).setVisibility(GONE);
                    }
                }
            }
        }
        this.showVideo = showVideo;
        if (this.imageUrls.size() == 1) {
            // Logs the large view's size from the last layout pass, not the size that is about to
            // be applied.
            Log.i("justdoit","mBigImageView:"+bigImageView.getWidth()+":"+bigImageView.getHeight());

            if (showVideo) {
                videoIcon.setVisibility(VISIBLE);
            } else {
                videoIcon.setVisibility(GONE);
            }
            // Passes the URL, the target view and a placeholder resource to
            // StatusBarUtils.loadImage, with false as the last argument.
            StatusBarUtils.INSTANCE.loadImage(this.imageUrls.get(0), bigImageView, R.mipmap.ic_input_user_info_holder, false);
        } else {
            // Loads only into visible cells. Hidden cells keep whatever they last showed.
            for (int c = 0; c < this.imageUrls.size(); c++) {
                final ImageView imageView = imageViews.get(c);
                StatusBarUtils.INSTANCE.loadImage(this.imageUrls.get(c), imageView, R.mipmap.ic_input_user_info_holder, false);
            }
        }
    }

    /**
     * FrameLayout first places the visible children from their measured sizes and margins.
     * layoutChildren then overwrites those frames, except when there are no images.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (imageUrls.size() != 0) {
            layoutChildren();
        }
    }

    /**
     * Does not call super.onMeasure. The width is the spec size whatever its mode, and the height
     * comes from getRealHeight, ignoring heightMeasureSpec. Children are measured only when there
     * is at least one image; the two non-empty branches do the same thing.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (imageUrls.size() == 0) {
            setMeasuredDimension(sizeWidth, getRealHeight());
        } else if (imageUrls.size() == 1) {
            measureChildren(sizeWidth);
            setMeasuredDimension(sizeWidth, getRealHeight());
        } else {
            measureChildren(sizeWidth);
            setMeasuredDimension(sizeWidth, getRealHeight());
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns callbacks off because every click handler
     * checks for null.
     */
    public void setCallback(NineGridView.OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Receives the tapped image view (the large view when the badge is tapped), its index from 0
     * to 8 (0 for a single image), and the view's live internal URL list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion, List<String> imageUrls);
    }
}
