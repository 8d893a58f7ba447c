/*
 * Shows a list of bank accounts in a dialog and remembers the one the user taps. The caller sets
 * the items, optionally a result callback, then calls show; when the view is created the header,
 * OK and cancel views are built in code from the customizer's styles, margins and texts and added
 * to containers from the layout, and setupUI then wires the buttons and fills the list. Each row
 * shows IBAN, bank name and light logo, and a tap stores the row's item for getValue and turns its
 * IBAN red. OK and cancel report through the base class and close the dialog.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class DialogIbanPicker extends DialogBase {

    /**
     * The item of the last tapped row; null until a tap, so getValue returns null if the user
     * presses OK without choosing.
     */
    private DropdownItem mSelectedItem;
    /**
     * Must be set before the view is created; setupUI reads it only then, and a null list leaves
     * the list empty.
     */
    private List<DropdownItem> mItems;
    private RecyclerView rvIbans;
    private UiAccountsPopupCustomizer mCustomizer;

    private Button bCancel;
    private Button bOk;
    private TextView tvTitle;

    /**
     * For the framework, which makes the picker again after a rotation or a restore: it comes back
     * with the default look and no accounts.
     */
    public DialogIbanPicker(){
        this(new UiAccountsPopupCustomizer());
    }

    public DialogIbanPicker(UiAccountsPopupCustomizer customizer){
        this.mCustomizer = customizer;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_iban_list, container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvIbans = view.findViewById(R.id.rvIbans);
        LinearLayout llButtons = view.findViewById(R.id.llButtons);
        LinearLayout llTitle = view.findViewById(R.id.llTitle);

        // A style of 0 means none was set, so the view gets the platform default look instead of
        // the four-argument constructor with that style resource.
        if(mCustomizer.getCancelButtonStyle() != 0)
            bCancel = new Button(mContext,null, 0, mCustomizer.getCancelButtonStyle());
        else
            bCancel = new Button(mContext);

        if(mCustomizer.getOkButtonStyle() != 0)
            bOk = new Button(mContext,null, 0, mCustomizer.getOkButtonStyle());
        else
            bOk = new Button(mContext);

        if(mCustomizer.getHeaderTextStyle() !=0)
            tvTitle = new TextView(mContext,null, 0, mCustomizer.getHeaderTextStyle());
        else
            tvTitle = new TextView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        // The customizer's margins are in dp and are passed through Utils.dpToPixels before use,
        // for OK here and for cancel and the header below; each button gets a weight of 1.
        params.setMargins(Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getStart()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getTop()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getBottom()));
        bOk.setGravity(Gravity.CENTER_HORIZONTAL);
        bOk.setText(mCustomizer.getOkButtonText());
        bOk.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.setMargins(Utils.dpToPixels(mContext, mCustomizer.getCancelButtonMarginsInDP().getStart()),
                Utils.dpToPixels(mContext,mCustomizer.getCancelButtonMarginsInDP().getTop()),
                Utils.dpToPixels(mContext,mCustomizer.getCancelButtonMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext,mCustomizer.getCancelButtonMarginsInDP().getBottom()));
        bCancel.setGravity(Gravity.CENTER_HORIZONTAL);
        bCancel.setText(mCustomizer.getCancelButtonText());
        bCancel.setLayoutParams(params);

        // A new params object, since the previous one now belongs to the cancel button and
        // changing it would change that button's margins too.
        params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.dpToPixels(mContext,mCustomizer.getHeaderTextMarginsInDP().getStart()),
                Utils.dpToPixels(mContext,mCustomizer.getHeaderTextMarginsInDP().getTop()),
                Utils.dpToPixels(mContext,mCustomizer.getHeaderTextMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext,mCustomizer.getHeaderTextMarginsInDP().getBottom()));
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setText(mCustomizer.getHeaderText());
        tvTitle.setLayoutParams(params);

        // Cancel is added before OK, so it comes first in the button container.
        llButtons.addView(bCancel);
        llButtons.addView(bOk);
        llTitle.addView(tvTitle);


        // Runs after all views exist, since setupUI sets listeners on the buttons.
        setupUI();
    }

    void setupUI(){

        bOk.setOnClickListener(onOkClick);
        bCancel.setOnClickListener(onCancelClick);

        if(mItems != null){
            setRecyclerView(mItems);
        }
    }

    DropdownItem getValue(){
        return mSelectedItem;
    }

    public List<DropdownItem> getItems() {
        return mItems;
    }

    public void setItems(List<DropdownItem> items) {
        this.mItems = items;
    }

    private void setRecyclerView(List<DropdownItem> list ){

        rvIbans.setHasFixedSize( true );
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        rvIbans.setLayoutManager (llm);
        rvIbans.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Zero change duration makes the color switch on selection show at once, without the
        // cross-fade the default animator plays for a changed item.
        rvIbans.getItemAnimator().setChangeDuration(0);

        GenericRecyclerViewAdapter adapter = new GenericRecyclerViewAdapter<DropdownItem>(mContext, list) {
            @Override
            int getLayoutResId() {
                return R.layout.item_iban_list;
            }

            @Override
            void onBindData(DropdownItem model, int position, View view) {

                RelativeLayout rlRoot = view.findViewById(R.id.root);
                // The row background comes from the customizer as a drawable resource id.
                rlRoot.setBackgroundResource(mCustomizer.getAccountItemBackground());

                TextView tvIban = view.findViewById(R.id.tvIban);
                tvIban.setText(model.getIban());

                TextView tvBankName = view.findViewById(R.id.tvBankName);
                tvBankName.setText(model.getBankName());

                ImageView ivLogo = view.findViewById(R.id.ivLogo);

                // Glide shows ic_no_image while the logo loads, tied to the dialog's context.
                Glide
                        .with(DialogIbanPicker.this.mContext)
                        .load(model.getLiteLogo())
                        .placeholder(R.mipmap.ic_no_image)
                        .into(ivLogo);
            }

            @Override
            void onItemClick(DropdownItem model, int position) {
                // Only records the item; the row colors are switched by the adapter after this
                // call.
                mSelectedItem = model;
            }

            @Override
            void setSelected(View view) {
                TextView tvIban = view.findViewById(R.id.tvIban);
                tvIban.setTextColor(Color.RED);
            }

            @Override
            void setNotSelected(View view) {
                TextView tvIban = view.findViewById(R.id.tvIban);
                tvIban.setTextColor(Color.BLACK);
            }
        };
        rvIbans.setAdapter(adapter);
    }

    /**
     * Sets the context before the fragment manager lookup, which casts it to AppCompatActivity;
     * returns this so the caller can keep the shown picker and later read getValue.
     */
    public DialogIbanPicker show(Context context){
        mContext = context;
        show(super.getFragmentManager(context), "fragment_picker");
        return this;
    }
}
