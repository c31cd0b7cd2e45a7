/*
 * Shows the candidates of one watch face customization category as a RecyclerView list, using one
 * row layout with three alternative sections (image preview, color chip, radio button), of which
 * setTypeView makes one visible based on the adapter's single type. Each bind reads the item, the
 * selected index and the in-progress index from the shared ThirdWatchfaceCustomSelectionInfo. A
 * row click first reports the category position and clicked position to the listener, then writes
 * the new selected index into that same selection object. It then rebinds every row so the
 * highlight and progress indicators follow the object's state.
 */
package com.samsung.android.gearoplugin.watchface.view.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.util.ProgressCircle;
import com.samsung.android.gearoplugin.watchface.common.WFLog;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomItem;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomItemColorInfo;
import com.samsung.android.hostmanager.watchface.ThirdWatchfaceCustomSelectionInfo;

import java.io.File;

public class Wf3rcustomizeContentsRecycleAdapter extends RecyclerView.Adapter<Wf3rcustomizeContentsRecycleAdapter.Wf3rcustomizeContentsViewHolder> {
    public static final String TAG = Wf3rcustomizeContentsRecycleAdapter.class.getSimpleName();
    private Context mContext = null;
    private ThirdWatchfaceCustomSelectionInfo mSelections = null;
    /**
     * Category position given at construction; it is passed back unchanged as the first argument
     * of every selection callback.
     */
    private int mPosition = 0;
    /**
     * One of TYPE_IMG, TYPE_COLOR or TYPE_RADIO, used for every row; any other value leaves all
     * three sections as inflated and binds nothing.
     */
    private int mType = 1;
    /**
     * Applied to each row's root view on every bind, so a change reaches visible rows only after
     * they are rebound.
     */
    private boolean isEnable = true;
    private boolean selectionProgess = false;


    /**
     * Looks up the views of all three row sections once, so a recycled holder can be rebound as
     * any type by toggling section visibility.
     */
    public class Wf3rcustomizeContentsViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private LinearLayout mImageContentsLayout;
        private ImageView mContentsPreviewImg;
        private ImageView mContentsSelected;
        private ImageView mContentsUnSelected;
        private ImageView mContentsImgColor;
        private ImageView mContentsImgColorOverlay;
        private TextView mContentsNameTxt;
        private ImageView mContentsProgressOverlay;

        private ProgressCircle imgProgress;

        private LinearLayout mColorContentsLayout;
        private ImageView mColorChip;
        private ImageView mColorChipSelected;
        private ImageView mColorChipProgressOverlay;
        private TextView mColorNameTxt;
        private ProgressCircle colorProgress;

        private RelativeLayout mRadioContentsLayout;
        private RadioButton mRadio;
        private TextView mRadioText;
        private ProgressCircle radioProgress;

        private View mDivider;


        public Wf3rcustomizeContentsViewHolder(@NonNull View view) {
            super(view);
            mView = view;

            //image type
            mImageContentsLayout = (LinearLayout) view.findViewById(R.id.contents_layout);
            mContentsPreviewImg = (ImageView) view.findViewById(R.id.contents_img);
            mContentsSelected = (ImageView) view.findViewById(R.id.contents_selected_img);
            mContentsUnSelected = (ImageView) view.findViewById(R.id.contents_unselected_img);
            mContentsImgColor = (ImageView) view.findViewById(R.id.contents_img_color);
            mContentsImgColorOverlay = (ImageView) view.findViewById(R.id.contents_img_color_progressOverlay);
            mContentsNameTxt = (TextView) view.findViewById(R.id.contents_name_txt);
            mContentsProgressOverlay = (ImageView) view.findViewById(R.id.contents_img_progressOverlay);
            imgProgress = itemView.findViewById(R.id.contents_img_progressbar);
            // Reads the outer adapter's context, so it relies on the constructor having stored it;
            // every bind overwrites this color with the selected or unselected one.
            mContentsNameTxt.setTextColor(mContext.getResources().getColor(R.color.category_name_selected_color));

            //color type
            mColorContentsLayout = (LinearLayout) view.findViewById(R.id.customize_color);
            mColorChip = itemView.findViewById(R.id.clock_color_chip_image);
            mColorChipSelected = itemView.findViewById(R.id.clock_color_chip_image_overlay);
            mColorChipProgressOverlay = itemView.findViewById(R.id.clock_color_chip_progressOverlay);
            colorProgress = itemView.findViewById(R.id.clock_color_chip_progressbar);
            mColorNameTxt = view.findViewById(R.id.color_name_txt);

            //radio type
            mRadioContentsLayout = (RelativeLayout) view.findViewById(R.id.customize_radiobutton);
            mRadio = (RadioButton) view.findViewById(R.id.radiobutton);
            mRadioText = (TextView) view.findViewById(R.id.radio_text);
            radioProgress = itemView.findViewById(R.id.radio_progressbar);
            mDivider = view.findViewById(R.id.customize_divider);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder
                    // has no current position, for example during removal; such clicks are
                    // dropped.
                    int pos = getAdapterPosition();
                    WFLog.d(TAG, "onClick - " + pos);
                    if (pos < 0) {
                        return;
                    }
                    // The listener runs before the selected index is written, so while it runs the
                    // selection object still holds the previous selection.
                    mWfCategoryContentsRecycleAdapterListener.onWFItemSelected(mPosition, pos);
                    mSelections.setSelectedIndex(pos);
                    // All rows are rebound because both the old and the new selected rows must
                    // change their indicators.
                    notifyDataSetChanged();
                }
            });

            mView.setBackgroundResource(R.drawable.base_ripple_effect);
        }

        public void setEnable(boolean isEnable) {
            // A disabled root view ignores clicks, which blocks the click listener above.
            mView.setEnabled(isEnable);
        }
    }

    /**
     * Receives the adapter's category position and the clicked row position.
     */
    public interface Wf3rcustomizeContentsRecycleAdapterListener {
        void onWFItemSelected(int categoryPosition, int wfPosition);
    }

    public Wf3rcustomizeContentsRecycleAdapterListener mWfCategoryContentsRecycleAdapterListener;

    public Wf3rcustomizeContentsRecycleAdapter(Context context, int position, int type, ThirdWatchfaceCustomSelectionInfo selections, Wf3rcustomizeContentsRecycleAdapterListener wfCategoryContentsRecycleAdapterListener) {
        this.mContext = context;
        this.mWfCategoryContentsRecycleAdapterListener = wfCategoryContentsRecycleAdapterListener;
        this.mSelections = selections;
        this.mPosition = position;
        this.mType = type;
    }

    @NonNull
    @Override
    public Wf3rcustomizeContentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The same layout serves every type; viewType is ignored because setTypeView picks the
        // section at bind time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wf_3r_customize_contents, parent, false);
        Wf3rcustomizeContentsViewHolder holder = new Wf3rcustomizeContentsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Wf3rcustomizeContentsViewHolder holder, int position) {
        // The row is bound first and then enabled or disabled from the adapter's current flag.
        setTypeView(holder, mType, position);
        holder.setEnable(isEnable);
    }

    /**
     * Values accepted for the type argument of the constructor and setTypeView.
     */
    public static final int TYPE_IMG = 1;
    public static final int TYPE_COLOR = 2;
    public static final int TYPE_RADIO = 3;

    private void setTypeView(Wf3rcustomizeContentsViewHolder holder, int type, int position) {
        // Position indexes the candidates list directly, so the list size must match
        // getCandidatesCount; a null entry returns without touching the row, leaving whatever a
        // recycled holder last showed.
        ThirdWatchfaceCustomItem data = mSelections.getCandidates().get(position);
        if (data == null) {
            WFLog.e(TAG, "setTypeView data is null  :  position :  " + position + "   type : " + type);
            return;
        }
        switch (type) {
            case TYPE_IMG:
                holder.mImageContentsLayout.setVisibility(View.VISIBLE);
                holder.mColorContentsLayout.setVisibility(View.GONE);
                holder.mRadioContentsLayout.setVisibility(View.GONE);

                // With neither an inline icon nor a provider path there is nothing to preview, so
                // the preview is cleared and the rest of the row is still bound.
                if ((data.getIcon() == null || data.getIcon().length() <= 0) && data.getProviderImagePath() == null) {
                    Glide.with(mContext).clear(holder.mContentsPreviewImg);
                }

                // A null name leaves the text view with the text it last held.
                String sContentsText = data.getName();
                if (sContentsText != null) {
                    holder.mContentsNameTxt.setText(sContentsText);
                }

                // INVISIBLE rather than GONE keeps the selected and unselected markers occupying
                // the same space, so the row does not shift when the selection moves.
                if (position == mSelections.getSelectedIndex()) {
                    holder.mContentsSelected.setVisibility(View.VISIBLE);
                    holder.mContentsUnSelected.setVisibility(View.INVISIBLE);
                    holder.mContentsNameTxt.setTextColor(mContext.getResources().getColor(R.color.wf_3rd_customize_item_name_selected_color));
                } else {
                    holder.mContentsSelected.setVisibility(View.INVISIBLE);
                    holder.mContentsUnSelected.setVisibility(View.VISIBLE);
                    holder.mContentsNameTxt.setTextColor(mContext.getResources().getColor(R.color.wf_3rd_customize_item_name_color));
                }

                // A non-empty Base64 icon is preferred; otherwise the provider path is loaded.
                if (data.getIcon() != null && data.getIcon().length() > 0) {
                    WFLog.d(TAG, "onBindViewHolder data.getIcon().length = " + data.getIcon().length());
                    WFLog.d(TAG, "3rd watchface image decode start");
                    // The icon string is Base64-decoded and turned into a bitmap synchronously
                    // during the bind on the UI thread; Glide then applies a circular crop to the
                    // decoded bitmap.
                    byte[] decodedString = Base64.decode(data.getIcon(), Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    WFLog.d(TAG, "3rd watchface image decode end");
                    Glide.with(mContext).load(decodedByte).apply(RequestOptions.circleCropTransform()).into(holder.mContentsPreviewImg);
                } else if (data.getProviderImagePath() != null) {

                    // The stored path is turned into a file Uri for Glide, with the same circular
                    // crop as the inline icon.
                    Glide.with(mContext).load(Uri.fromFile(new File(data.getProviderImagePath())))
                            .apply(RequestOptions.circleCropTransform()).into(holder.mContentsPreviewImg);
                }

                // When the item carries a color, a separate image view is tinted with it;
                // otherwise that view is removed from layout.
                ThirdWatchfaceCustomItemColorInfo colorData = data.getColor();
                if (colorData != null) {
                    holder.mContentsImgColor.setColorFilter(colorData.getColor());
                    holder.mContentsImgColor.setVisibility(View.VISIBLE);
                } else
                    holder.mContentsImgColor.setVisibility(View.GONE);


                // Only the row whose index equals the in-progress index shows the overlay and
                // spinner; the color overlay joins them only when the item has a color, while the
                // else branch hides all three unconditionally.
                if(position ==  mSelections.getOnProgressUpdateIndex()) {
                    holder.mContentsProgressOverlay.setVisibility(View.VISIBLE);
                    if (colorData != null) {
                        holder.mContentsImgColorOverlay.setVisibility(View.VISIBLE);
                    }
                    holder.imgProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.mContentsProgressOverlay.setVisibility(View.INVISIBLE);
                    holder.mContentsImgColorOverlay.setVisibility(View.INVISIBLE);
                    holder.imgProgress.setVisibility(View.INVISIBLE);
                }

                break;

            case TYPE_COLOR:
                // A color row needs color info; without it the method returns before any section
                // visibility is changed.
                ThirdWatchfaceCustomItemColorInfo color = data.getColor();

                if (color == null) {
                    WFLog.d(TAG, "color is null !!");
                    return;
                }

                holder.mImageContentsLayout.setVisibility(View.GONE);
                holder.mColorContentsLayout.setVisibility(View.VISIBLE);
                holder.mRadioContentsLayout.setVisibility(View.GONE);
                holder.mColorChipSelected.setVisibility(View.INVISIBLE);

                // ImageView.setColorFilter(int) tints the chip image with SRC_ATOP, so the chip
                // takes the item's color while keeping its shape.
                holder.mColorChip.setColorFilter(color.getColor());

                String sColorText = data.getName();
                if (sColorText != null) {
                    holder.mColorNameTxt.setText(sColorText);
                }

                // The selected chip marker is shown only for the row at the selection object's
                // selected index; other rows get the unselected name color.
                if (position == mSelections.getSelectedIndex()) {
                    holder.mColorChipSelected.setVisibility(View.VISIBLE);
                    holder.mColorNameTxt.setTextColor(mContext.getResources().getColor(R.color.wf_3rd_customize_item_name_selected_color));
                } else {
                    holder.mColorChipSelected.setVisibility(View.INVISIBLE);
                    holder.mColorNameTxt.setTextColor(mContext.getResources().getColor(R.color.wf_3rd_customize_item_name_color));
                }

                // Color rows mark the in-progress index with an overlay on the chip plus a
                // spinner.
                if (position == mSelections.getOnProgressUpdateIndex()) {
                    holder.mColorChipProgressOverlay.setVisibility(View.VISIBLE);
                    holder.colorProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.mColorChipProgressOverlay.setVisibility(View.INVISIBLE);
                    holder.colorProgress.setVisibility(View.INVISIBLE);
                }

                break;

            case TYPE_RADIO:
                holder.mImageContentsLayout.setVisibility(View.GONE);
                holder.mColorContentsLayout.setVisibility(View.GONE);
                holder.mRadioContentsLayout.setVisibility(View.VISIBLE);


                String sRadioText = data.getName();
                // Unlike the other types the name is set even when null, which TextView shows as
                // empty text.
                holder.mRadioText.setText(sRadioText);
                // The radio button's checked state is driven only by the selected index, so
                // exactly the row matching that index is checked after each rebind.
                if (position == mSelections.getSelectedIndex()) {
                    holder.mRadio.setChecked(true);
                    holder.mRadioText.setTextColor(mContext.getResources().getColor(R.color.wf_3rd_customize_item_name_selected_color));
                } else {
                    holder.mRadio.setChecked(false);
                    holder.mRadioText.setTextColor(mContext.getResources().getColor(R.color.wf_3rd_customize_item_name_color));
                }

                //hide divider for 1st position
                if (position == 0)
                    holder.mDivider.setVisibility(View.GONE);
                else
                    holder.mDivider.setVisibility(View.VISIBLE);

                // Radio rows have no overlay; only the spinner marks the in-progress index.
                if (position == mSelections.getOnProgressUpdateIndex()) {
                    holder.radioProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.radioProgress.setVisibility(View.INVISIBLE);
                }


                break;

        }
    }

    public void setSelectionProgess(boolean selectionProgess) {
        this.selectionProgess = selectionProgess;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count comes from the selection object, which setTypeView indexes with the same
        // positions.
        return mSelections.getCandidatesCount();
    }


    public void setEnable(boolean isEnable) {
        // Only stored; rows pick it up on their next bind, so callers must trigger a rebind for
        // visible rows to change.
        this.isEnable = isEnable;
    }
}
