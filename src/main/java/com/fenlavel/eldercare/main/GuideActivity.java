package com.fenlavel.eldercare.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.github.paolorotolo.appintro.AppIntro;
import com.fenlavel.eldercare.R;

public class GuideActivity extends AppIntro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        addSlide(SampleSlide.newInstance(R.drawable.guide_1));
        addSlide(SampleSlide.newInstance(R.drawable.guide_2));
        addSlide(SampleSlide.newInstance(R.drawable.guide_3));
        addSlide(SampleSlide.newInstance(R.drawable.guide_4));
        addSlide(SampleSlide.newInstance(R.drawable.guide_5));

        setSkipText("跳过");
        setDoneText("开始体验");
    }

    private void loadMainActivity() {
        getSharedPreferences("first_launch", MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
        Intent intent = new Intent(this, ServiceSelectActivity.class);
        intent.putExtra("isEdit", false);  // 表示在首次加载时的业务选择
        startActivity(intent);
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        loadMainActivity();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        loadMainActivity();

    }

    public static class SampleSlide extends Fragment {
        private static final String ARG_IMAGE_RES_ID = "imageResId";

        private int imageId;

        public static SampleSlide newInstance(int resId) {
            SampleSlide sampleSlide = new SampleSlide();

            Bundle args = new Bundle();
            args.putInt(ARG_IMAGE_RES_ID, resId);
            sampleSlide.setArguments(args);

            return sampleSlide;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null && getArguments().containsKey(ARG_IMAGE_RES_ID)) {
                imageId = getArguments().getInt(ARG_IMAGE_RES_ID);
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setBackgroundResource(imageId);
            return layout;
        }
    }
}
