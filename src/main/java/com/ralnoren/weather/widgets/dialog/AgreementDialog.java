/*
 * A modal dialog that shows two asset texts, user_agreement.txt and privacy.txt, in two scroll
 * views switched by two tabs. initViews runs once from the constructor: it inflates and sizes the
 * layout, wires the tabs and buttons, then loads both texts. Exit ends the process, and Agree
 * dismisses the dialog and then calls the public onAgreeListener.
 */
package com.ralnoren.weather.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralnoren.weather.R;
import com.ralnoren.weather.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用户同意和隐私政策提示
 */
public class AgreementDialog extends Dialog {


    private TextView tabUserAgreement;
    private TextView tabPrivacy;
    private ScrollView userAgreementScroll;
    private ScrollView privacyScroll;
    private View userAgreementView;
    private View privacyView;
    private Button exitButton;
    private Button agreeButton;
    /**
     * Called with the inflated root view after the dialog is dismissed. It is invoked without a
     * null check, so assign it before showing the dialog.
     */
    public View.OnClickListener onAgreeListener;
    private TextView privacyText;
    private TextView userAgreementText;

    public AgreementDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle);
        initViews();
    }

    private void initViews() {
        // With both off, neither the back key nor a tap outside closes the dialog, which leaves
        // Exit and Agree as the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_agreement, null);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is two thirds of the screen, divided first in integer math: 1080 px gives 1080 / 3
        // * 2 = 720, and 1000 px gives 333 * 2 = 666. Height is a fixed 350 dp converted to
        // pixels.
        addContentView(root, new LinearLayout.LayoutParams(screenWidth / 3 * 2, DensityUtil.dpToPx(getContext(), 350.0F)));
        tabUserAgreement = root.findViewById(R.id.tab_user_agreement);
        tabUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });
        tabPrivacy = root.findViewById(R.id.tab_privacy);
        tabPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
            }
        });
        userAgreementScroll = root.findViewById(R.id.sv_user_agreement);
        privacyScroll = root.findViewById(R.id.sv_privacy);
        userAgreementView = root.findViewById(R.id.view_user_agreement);
        privacyView = root.findViewById(R.id.view_privacy);
        exitButton = root.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process, not only this dialog.
                System.exit(0);
            }
        });
        agreeButton = root.findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onAgreeListener.onClick(root);
            }
        });

        privacyText = root.findViewById(R.id.tv_privacy);
        userAgreementText = root.findViewById(R.id.tv_user_agreement);

        String userAgreement = readAssetFile(getContext(), "user_agreement.txt");
        String privacy = readAssetFile(getContext(), "privacy.txt");
        privacyText.setText(privacy);
        userAgreementText.setText(userAgreement);
    }

    /**
     * Index 0 shows the user agreement and its marker view, and any other index shows the privacy
     * text. INVISIBLE hides a view but keeps its space in the layout. Which tab shows first is set
     * by the layout, not here.
     */
    private void switchTab(int index) {
        if (index == 0) {
            userAgreementScroll.setVisibility(View.VISIBLE);
            privacyScroll.setVisibility(View.INVISIBLE);
            userAgreementView.setVisibility(View.VISIBLE);
            privacyView.setVisibility(View.INVISIBLE);
        } else {
            userAgreementScroll.setVisibility(View.INVISIBLE);
            privacyScroll.setVisibility(View.VISIBLE);
            userAgreementView.setVisibility(View.INVISIBLE);
            privacyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the whole asset in one read into a buffer sized by available(), then decodes it as
     * UTF-8. On an IOException the trace is printed and the empty string is returned, so a missing
     * asset shows as blank text.
     */
    public String readAssetFile(Context context, String fileName) {
        String res = "";
        try {
            InputStream fileStream = context.getAssets().open(fileName);
            int size = fileStream.available();
            byte[] buffer = new byte[size];
            fileStream.read(buffer);
            fileStream.close();
            res = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

}
