/*
 * Builds a styled dialog from one layout that holds a title, a message, four buttons, and optional
 * sections: a checkbox row, a text field, a fingerprint panel, a list and a slot for a custom
 * view. Callers configure it through setters that fill or show these parts. Both constructors call
 * show(), and Dialog runs onCreate on the first show, so the views are looked up and the buttons
 * wired before the constructor returns. After that, setters act on live views. Each button runs
 * its stored callback, if any, and then dismisses the dialog. The list, custom-view and
 * fingerprint views are looked up only inside their own setters, so their related methods depend
 * on those setters being called first. A nested ProgressDialog is a separate dialog with a message
 * and an animated image, and it is also shown as soon as it is built.
 */
package com.tallador.dialogcore;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class GeneralDialog extends Dialog {

    /**
     * Assigned in InitView during onCreate; every setter below assumes onCreate has already run,
     * which the constructors ensure by calling show().
     */
    private TextView Title_Text, Content_Text, CheckBox_Text;
    /**
     * Protected so subclasses can update the fingerprint hint; it stays null until
     * setFingerPrintView(true) runs.
     */
    protected TextView FingerPrintHintText;
    private CheckBox DialogCheckBox_Button;
    private EditText EditTextBox;
    /**
     * Determine, Middle, Cancel and Center are the positive, neutral, negative and single centered
     * buttons, in that order.
     */
    private Button Determine_Button, Cancel_Button, Middle_Button, Center_Button;
    /**
     * FingerPrintView is looked up only in setFingerPrintView; the other two come from InitView.
     */
    private LinearLayout CheckBoxView, EditTextView, FingerPrintView;
    /**
     * Stays null until setRecyclerView() runs.
     */
    private RecyclerView recyclerView;
    /**
     * Stays null until setCustomerView runs, which is why getCustomerViewChildView checks it.
     */
    private LinearLayout customerBaseView;
    private ScrollView MessageView;

    /**
     * Selects the button that setDialogButtonRedTheme recolors: Center maps to Center_Button,
     * Negative to Cancel_Button, Neutral to Middle_Button and Positive to Determine_Button.
     */
    public enum DialogButton {
        Center_BUTTON,
        Negative_BUTTON,
        Neutral_BUTTON,
        Positive_BUTTON
    }

    public interface onClickPositiveListener {
        void onClick();
    }

    public interface onClickNeutralListener {
        void onClick();
    }

    public interface onClickNegativeListener {
        void onClick();
    }

    public interface onClickCenterListener {
        void onClick();
    }

    /**
     * A null callback is allowed: the matching button then only dismisses the dialog.
     */
    private onClickPositiveListener onClickPositivelistener;

    private onClickNeutralListener onClickNeutrallistener;

    private onClickNegativeListener onClickNegativelistener;

    private onClickCenterListener onClickCenterListener;

    public GeneralDialog(@NonNull Context context) {
        super(context, R.style.GeneralAlertDialogStyle);
        // show() triggers onCreate on first display, so the views exist by the time the caller's
        // next line runs.
        this.show();
    }

    public GeneralDialog(@NonNull Context context, int resId) {
        // resId is the theme used in place of GeneralAlertDialogStyle.
        super(context, resId);
        this.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before InitView, because findViewById searches this layout.
        this.setContentView(R.layout.general_alertdialog_view);
        this.InitView();
        // Listeners read the callback fields when clicked, not when wired, so callbacks set later
        // through setPositiveButton and the others still take effect.
        this.InitListenerEvent();
    }

    private void InitView() {
        this.Title_Text = findViewById(R.id.General_Dialog_Title_TextView);
        this.Content_Text = findViewById(R.id.General_Dialog_Content_TextView);

        this.Determine_Button = findViewById(R.id.Gen_Dialog_Determine_Button);
        this.Middle_Button = findViewById(R.id.Gen_Dialog_Middle_Button);
        this.Cancel_Button = findViewById(R.id.Gen_Dialog_Cancel_Button);
        this.Center_Button = findViewById(R.id.Gen_Dialog_Center_Button);

        this.MessageView = findViewById(R.id.Gen_Dialog_Message_View);

        this.CheckBoxView = findViewById(R.id.Gen_Dialog_Add_CheckBox_View);
        this.DialogCheckBox_Button = findViewById(R.id.General_Dialog_CheckBox_Button);
        this.CheckBox_Text = findViewById(R.id.General_Dialog_CheckBox_TextView);

        this.EditTextView = findViewById(R.id.Gen_Dialog_Add_Edittext_View);
        this.EditTextBox = findViewById(R.id.General_Dialog_Edittext);
    }

    private void InitListenerEvent() {
        Determine_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickPositivelistener != null) {
                    onClickPositivelistener.onClick();
                }
                // The dialog dismisses after the callback returns, whether or not a callback was
                // set.
                dismiss();
            }
        });
        Middle_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickNeutrallistener != null) {
                    onClickNeutrallistener.onClick();
                }
                dismiss();
            }
        });
        Cancel_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickNegativelistener != null) {
                    onClickNegativelistener.onClick();
                }
                dismiss();
            }
        });
        Center_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickCenterListener != null) {
                    onClickCenterListener.onClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void setTitle(int titleId) {
        // super records the window title, and the custom title TextView is updated separately
        // because the layout draws its own title.
        super.setTitle(titleId);
        this.Title_Text.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.Title_Text.setText(title);
    }

    public void setMessage(String Message) {
        this.Content_Text.setText(Message);
    }

    public void setMessage(int messageId) {
        this.Content_Text.setText(messageId);

    }

    public void setMessage(Spanned htmlStr) {
        // LinkMovementMethod makes link spans in the HTML text respond to taps; the plain-text
        // overloads leave the movement method unchanged.
        this.Content_Text.setMovementMethod(LinkMovementMethod.getInstance());
        this.Content_Text.setText(htmlStr);
    }

    public void setPositiveButtonText(String ButtonText) {
        // A null text keeps the button's current label.
        if (ButtonText != null) {
            this.Determine_Button.setText(ButtonText);
        }
    }

    public void setPositiveButtonText(int ButtonText_resId) {
        this.Determine_Button.setText(ButtonText_resId);
    }

    public void setMessageGravity(int gravity) {
        this.Content_Text.setGravity(gravity);
    }


    public void setPositiveButton(String ButtonText, onClickPositiveListener onClickPositiveListener) {
        if (ButtonText != null) {
            this.Determine_Button.setText(ButtonText);
        }
        this.onClickPositivelistener = onClickPositiveListener;
    }

    public void setPositiveButton(int ButtonText_resId, onClickPositiveListener onClickPositiveListener) {
        // A zero id keeps the current label, but the listener is still replaced, so passing 0 only
        // swaps the callback.
        if (ButtonText_resId != 0) {
            this.Determine_Button.setText(ButtonText_resId);
        }
        this.onClickPositivelistener = onClickPositiveListener;
    }

    public void setNeutralButton(String ButtonText, onClickNeutralListener onClickNeutralListener) {
        // The neutral button is shown only when a label is given; with null text, only the
        // callback changes and visibility is left as it is.
        if (ButtonText != null) {
            this.Middle_Button.setText(ButtonText);
            this.Middle_Button.setVisibility(View.VISIBLE);
        }
        this.onClickNeutrallistener = onClickNeutralListener;
    }

    public void setNeutralButton(int ButtonText_resId, onClickNeutralListener onClickNeutralListener) {
        if (ButtonText_resId != 0) {
            this.Middle_Button.setText(ButtonText_resId);
            this.Middle_Button.setVisibility(View.VISIBLE);
        }
        this.onClickNeutrallistener = onClickNeutralListener;
    }

    public void setNegativeButton(String ButtonText, onClickNegativeListener onClickNegativeListener) {
        if (ButtonText != null) {
            this.Cancel_Button.setText(ButtonText);
        }
        this.onClickNegativelistener = onClickNegativeListener;
    }

    public void setNegativeButton(int ButtonText_resId, onClickNegativeListener onClickNegativeListener) {
        if (ButtonText_resId != 0) {
            this.Cancel_Button.setText(ButtonText_resId);
        }
        this.onClickNegativelistener = onClickNegativeListener;
    }

    public void setCenterButton(int ButtonText_resId, onClickCenterListener onClickCenterListener) {
        if (ButtonText_resId != 0) {
            this.Center_Button.setText(ButtonText_resId);
            this.Center_Button.setVisibility(View.VISIBLE);
        }
        this.onClickCenterListener = onClickCenterListener;
    }

    public void setCenterButton(String ButtonText, onClickCenterListener onClickCenterListener) {
        // Unlike the other String overloads, this one also skips an empty string, so "" leaves
        // both label and visibility unchanged.
        if (!TextUtils.isEmpty(ButtonText)) {
            this.Center_Button.setText(ButtonText);
            this.Center_Button.setVisibility(View.VISIBLE);
        }
        this.onClickCenterListener = onClickCenterListener;
    }

    public void setNegativeButtonText(String ButtonText) {
        if (ButtonText != null) {
            this.Cancel_Button.setText(ButtonText);
        }
    }

    public void setNegativeButtonText(int ButtonText_resId) {
        this.Cancel_Button.setText(ButtonText_resId);
    }

    public void setDialogCoralTheme() {
        this.Determine_Button.setTextColor(getContext().getResources().getColorStateList
                (R.drawable.general_dialog_positivebutton_text_coral_style));
        // The checkbox is looked up again if the field is null, so the theme can still be applied
        // to it.
        if (DialogCheckBox_Button == null) {
            DialogCheckBox_Button = findViewById(R.id.General_Dialog_CheckBox_Button);
        }
        DialogCheckBox_Button.setButtonDrawable(R.drawable.checkbox_coral_theme);
    }

    /**
     * Each case loads the same red color state list into exactly one button; the other three keep
     * their colors.
     */
    public void setDialogButtonRedTheme(DialogButton value) {
        switch (value) {
            case Center_BUTTON:
                this.Center_Button.setTextColor(getContext().getResources().getColorStateList
                        (R.drawable.general_dialog_button_text_red_style));
                break;
            case Negative_BUTTON:
                this.Cancel_Button.setTextColor(getContext().getResources().getColorStateList
                        (R.drawable.general_dialog_button_text_red_style));
                break;
            case Neutral_BUTTON:
                this.Middle_Button.setTextColor(getContext().getResources().getColorStateList
                        (R.drawable.general_dialog_button_text_red_style));
                break;
            case Positive_BUTTON:
                this.Determine_Button.setTextColor(getContext().getResources().getColorStateList
                        (R.drawable.general_dialog_button_text_red_style));
                break;
        }
    }

    public void setPositiveButtonEnable(boolean value) {
        this.Determine_Button.setEnabled(value);
    }

    public void setNeutralButtonEnable(boolean value) {
        this.Middle_Button.setEnabled(value);
    }

    public void setNegativeButtonEnable(boolean value) {
        this.Cancel_Button.setEnabled(value);
    }

    /**
     * Color_ResId is a color resource id, resolved through ContextCompat for the dialog's context.
     */
    public void setPositiveButtonTextColor(int Color_ResId) {
        this.Determine_Button.setTextColor(ContextCompat.getColor(getContext(), Color_ResId));
    }

    public void setNeutralButtonTextColor(int Color_ResId) {
        this.Middle_Button.setTextColor(ContextCompat.getColor(getContext(), Color_ResId));
    }

    public void setNegativeButtonTextColor(int Color_ResId) {
        this.Cancel_Button.setTextColor(ContextCompat.getColor(getContext(), Color_ResId));
    }

    public void setTitleTextVisibility(int visibility) {
        this.Title_Text.setVisibility(visibility);
    }

    public void setMessageTextVisibility(int visibility) {
        this.Content_Text.setVisibility(visibility);
    }

    /**
     * Please use the setNegativeButtonVisibility()
     */
    @Deprecated
    public void InvisibleNegativeButton(boolean visible) {
        // The flag is inverted compared with its name: true hides the button with GONE, and false
        // makes it visible.
        if (visible) {
            this.Cancel_Button.setVisibility(View.GONE);
        } else {
            this.Cancel_Button.setVisibility(View.VISIBLE);
        }
    }

    public void setNegativeButtonVisibility(int visibility) {
        this.Cancel_Button.setVisibility(visibility);
    }

    public void setNeutralButtonVisibility(int visibility) {
        this.Middle_Button.setVisibility(visibility);
    }

    public void setPositiveButtonVisibility(int visibility) {
        this.Determine_Button.setVisibility(visibility);
    }

    /**
     * Passing false does nothing, so this method cannot hide the row. When true, tapping the label
     * toggles the box, giving the text the same effect as the box itself.
     */
    public void setCheckBoxView(boolean CheckView) {
        if (CheckView) {
            this.CheckBoxView.setVisibility(View.VISIBLE);
            this.CheckBox_Text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogCheckBox_Button.setChecked(!DialogCheckBox_Button.isChecked());
                }
            });
        }
    }

    public void setCheckBoxText(String CheckBoxText) {
        if (CheckBoxText != null) {
            this.CheckBox_Text.setText(CheckBoxText);
        }
    }

    public void setCheckBoxText(int CheckBoxText_resId) {
        this.CheckBox_Text.setText(CheckBoxText_resId);
    }

    public void setCheckBoxText(Spanned htmlStr) {
        this.CheckBox_Text.setMovementMethod(LinkMovementMethod.getInstance());
        this.CheckBox_Text.setText(htmlStr);
    }

    public boolean getCheckBoxState() {
        return DialogCheckBox_Button.isChecked();
    }

    public void setCheckBoxClickState(boolean Checked) {
        DialogCheckBox_Button.setChecked(Checked);
    }

    /**
     * The positive button follows the box only after the first change in checked state; the
     * button's current enabled state is not synced here. This replaces any earlier checked-change
     * listener on the box.
     */
    public void setCheckBoxCheckedWithPositiveButton(boolean value) {
        if (value) {
            DialogCheckBox_Button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setPositiveButtonEnable(b);
                }
            });
        }
    }

    /**
     * Switches the body to input mode by showing the field and hiding the scrolling message area,
     * the message text and the checkbox row. Passing false changes nothing.
     */
    public void setEditTextView(boolean EditView) {
        if (EditView) {
            this.EditTextView.setVisibility(View.VISIBLE);
            this.MessageView.setVisibility(View.GONE);
            this.Content_Text.setVisibility(View.GONE);
            this.CheckBoxView.setVisibility(View.GONE);
            this.EditTextBox.requestFocus();
        }
    }

    public void setEditTextHintText(int HintId) {
        this.EditTextBox.setHint(HintId);
    }

    public void setEditTextHintText(String HintText) {
        this.EditTextBox.setHint(HintText);
    }

    public void setEditTextMaxLength(int length) {
        // setFilters replaces the whole filter array, so any filters set earlier on the field are
        // dropped.
        this.EditTextBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setEditTextPasswordType() {
        // The password variation needs TYPE_CLASS_TEXT to apply. The transformation method masks
        // the characters shown.
        this.EditTextBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.EditTextBox.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setEditTextInputType(int type) {
        this.EditTextBox.setInputType(type);
    }

    // The positive button is enabled only while the input is longer than length
    public void checkEditTextInputMinLength(int length) {
        // The check is strict: with length 3, "abc" (3 chars) disables the button and "abcd"
        // enables it. Initially the button is only ever disabled here, never enabled.
        if (EditTextBox.getText().length() <= length) {
            setPositiveButtonEnable(false);
        }
        // Each call adds another watcher without removing earlier ones, so calling it twice with
        // different lengths leaves both rules acting on every edit.
        EditTextBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setPositiveButtonEnable(EditTextBox.getText().toString().length() > length);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void addEditTextChangedListener(TextWatcher textWatcher) {
        EditTextBox.addTextChangedListener(textWatcher);
    }

    public void setEditTextSelectAll() {
        this.EditTextBox.selectAll();
    }

    public void setEditTextText(int resId) {
        this.EditTextBox.setText(resId);
    }

    public void setEditTextText(String text) {
        this.EditTextBox.setText(text);
        // Moves the cursor to the end of the new text. text must be non-null because its length is
        // read here.
        this.EditTextBox.setSelection(text.length());
    }

    public String getEditTextText() {
        return this.EditTextBox.getText().toString();
    }

    /**
     * Protected entry point for subclasses. When enabled, it sets the fingerprint title, blocks
     * back/outside cancel, hides the message, shows the panel and relabels the positive button.
     * Disabling only hides the panel and leaves the other changes in place.
     */
    protected void setFingerPrintView(boolean enable) {
        FingerPrintView = findViewById(R.id.Gen_Dialog_FingerPrint_ID);
        if (enable) {
            FingerPrintHintText = findViewById(R.id.Gen_Dialog_FingerPrint_Text_ID);
            this.Title_Text.setText(R.string.Verify_Fingerprint_name);
            this.setCancelable(false);
            this.setMessageTextVisibility(View.GONE);
            FingerPrintView.setVisibility(View.VISIBLE);
            this.Determine_Button.setText(R.string.Use_Password_name);
        }else {
            FingerPrintView.setVisibility(View.GONE);
        }
    }

    public void setRecyclerView() {
        // This is the only place recyclerView is assigned, so it must run before
        // setRecyclerViewLayoutManager or setRecyclerViewAdapter.
        recyclerView = findViewById(R.id.Gen_Dialog_RecyclerView);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Calls the three steps in the required order: find and show the list, then set the layout
     * manager, then the adapter.
     */
    public void setRecyclerView(RecyclerView.LayoutManager layoutManager , RecyclerView.Adapter adapter) {
        setRecyclerView();
        setRecyclerViewLayoutManager(layoutManager);
        setRecyclerViewAdapter(adapter);
    }

    public void setCustomerView(@LayoutRes int layoutResourceId){
        // Inflated with no parent, so the layout's root layout_* attributes are not applied; the
        // container's defaults are used when it is added.
        View customerView = LayoutInflater.from(getContext()).inflate(layoutResourceId, null ,false);
        setCustomerView(customerView);
    }

    public void setCustomerView(View customerView){
        customerBaseView = findViewById(R.id.Gen_Dialog_CustomerView);
        try{
            // A View may have only one parent, so the view is detached from any current parent
            // before it is added here.
            ViewParent vp = customerView.getParent();
            if (vp instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) vp;
                viewGroup.removeView(customerView);
            }
            // Each call appends another child; views added earlier stay in the container.
            customerBaseView.addView(customerView);
            customerBaseView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Searches only inside the custom-view container, and returns null until setCustomerView has
     * run.
     */
    public View getCustomerViewChildView(int childViewId){
        if(customerBaseView != null){
            return customerBaseView.findViewById(childViewId);
        }
        return null;
    }

    /**
     * Separate dialog with its own style and layout. Like the outer class, it shows itself in the
     * constructor, so Message is set before any setMessage call.
     */
    public static class ProgressDialog extends Dialog {

        TextView Message;

        public ProgressDialog(@NonNull Context context) {
            super(context, R.style.ProgressDialogStyle);
            this.show();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.progress_dialog_view);
            this.Message = findViewById(R.id.Progress_Message_ID);
            View ImgView = findViewById(R.id.Loading_Img_ID);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_img_anim);
            // setAnimation attaches the animation loaded from loading_img_anim to the image; its
            // timing comes from that resource.
            ImgView.setAnimation(animation);
        }

        public void setMessage(String message) {
            Message.setText(message);
        }

        /**
         * message is a string resource id, not a number to display.
         */
        public void setMessage(int message) {
            Message.setText(message);
        }

        @Override
        public void setCancelable(boolean flag) {
            super.setCancelable(flag);
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        @Override
        public void show() {
            super.show();
        }

    }

}
