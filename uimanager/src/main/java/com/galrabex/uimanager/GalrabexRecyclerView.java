/*
 * Displays a list of banks as a list or grid and reports taps to a registered listener. The
 * constructor shows either the whole list or, when a country code is given, only that country's
 * banks; filter can be called again later and always starts from the full list kept in mList. As a
 * form control it carries no input: getUiInput and getUiInputRequestDTO return null and
 * isDataValid always passes.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

class GalrabexRecyclerView extends RecyclerView implements IControl{
    private Context mContext;
    private List<UiList> mList;
    private UiCustomizer mCustomizer;
    /**
     * Read at click time, so a listener set after construction still receives clicks; while it is
     * null, taps are ignored.
     */
    private IRecyclerViewItemClickListener onItemClickListener;

    @Override
    public void setInvalidDataError() {

    }

    @Override
    public UiInput getUiInput() {
        return null;
    }

    GalrabexRecyclerView(Context context, List<UiList> list, UiCustomizer uiCustomizer, String bankCountryCode) {
        super(context);

        mContext = context;
        mList = list;
        mCustomizer = uiCustomizer;

        RecyclerView.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        if (bankCountryCode != null && !bankCountryCode.isEmpty()) {
            filter(bankCountryCode);
        } else {
            setAdapter(mList);
        }
    }

    private void setAdapter(List<UiList> list) {
        // Each call replaces both the layout manager and the adapter, so filtering rebuilds the
        // whole view.
        setHasFixedSize(true);

        // A span count above 1 gives a grid with that many columns, for example 3 banks per row; 1
        // or less gives a single vertical column.
        if (mCustomizer.getBankListSpanCount() > 1) {
            setLayoutManager(new GridLayoutManager(mContext, mCustomizer.getBankListSpanCount()));
        } else {
            setLayoutManager(new LinearLayoutManager(mContext));
        }

        // A change duration of zero stops item changes from cross-fading.
        getItemAnimator().setChangeDuration(0);

        GenericRecyclerViewAdapter adapter = new GenericRecyclerViewAdapter<UiList> (mContext, list) {
            @Override
            public int getLayoutResId() {
                return R.layout.item_bank_list;
            }

            @Override
            public void onBindData(UiList model, int position, View view) {
                view.setBackgroundResource(mCustomizer.getBankListBackground());

                TextView tvBankName = view.findViewById(R.id.tvBankName);
                tvBankName.setText(model.getLabel());
                ImageView ivLogo = view.findViewById(R.id.ivLogo);

                // In grid mode the logo is scaled to fit inside its view; in list mode the
                // layout's scale type is kept.
                if (mCustomizer.getBankListSpanCount() > 1) {
                    ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                // Glide loads the logo from the item's URL and shows a placeholder image while it
                // loads.
                Glide.with(mContext).load(model.getImageUrl()).placeholder(R.mipmap.ic_no_image).into(ivLogo);

                RelativeLayout vRoot = view.findViewById(R.id.vRoot);
                vRoot.setBackgroundResource(mCustomizer.getBankListBackground());
                // Each row's root is fixed at full width and 70 dp high, with margins and padding
                // taken from the customizer in dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        Utils.dpToPixels(mContext, 70));

                layoutParams.setMargins(Utils.dpToPixels(mContext, mCustomizer.getBankListItemMarginsInDP().getStart()),
                        Utils.dpToPixels(mContext, mCustomizer.getBankListItemMarginsInDP().getTop()),
                        Utils.dpToPixels(mContext, mCustomizer.getBankListItemMarginsInDP().getEnd()),
                        Utils.dpToPixels(mContext, mCustomizer.getBankListItemMarginsInDP().getBottom()));

                vRoot.setLayoutParams(layoutParams);

                vRoot.setPadding(Utils.dpToPixels(mContext, mCustomizer.getBankListItemPaddingsInDP().getStart()),
                        Utils.dpToPixels(mContext, mCustomizer.getBankListItemPaddingsInDP().getTop()),
                        Utils.dpToPixels(mContext, mCustomizer.getBankListItemPaddingsInDP().getEnd()),
                        Utils.dpToPixels(mContext, mCustomizer.getBankListItemPaddingsInDP().getBottom()));
            }

            @Override
            public void onItemClick(UiList item, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }

            @Override
            public void setSelected(View view) {
            }

            @Override
            public void setNotSelected(View view) {
            }
        };

        setAdapter(adapter);
    }

    public void setOnItemClickListener(IRecyclerViewItemClickListener<UiList> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void filter(String bankCountryCode) {
        List<UiList> list = new ArrayList<>();

        for (UiList uiList : mList) {
            // Country codes compare ignoring case, so "de" matches "DE"; banks without a country
            // code are left out, and a null code passed in gives an empty list.
            if (uiList.getCountryCode() != null && bankCountryCode != null && uiList.getCountryCode().equalsIgnoreCase(bankCountryCode)) {
                list.add(uiList);
            }
        }

        setAdapter(list);
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public UiInputRequestDTO getUiInputRequestDTO() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }
}
