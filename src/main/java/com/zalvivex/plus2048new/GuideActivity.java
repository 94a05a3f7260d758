/*
 * Shows a five-page swipeable guide. onCreate wires the previous, next and close buttons, then
 * setupPager fills two parallel arrays of images and captions and hands them to the adapter. A
 * page-change listener rebuilds the row of dot indicators each time a page is selected. The dot
 * count follows imageIds.length, so the arrays, the adapter and the dots must stay the same size.
 */
package com.zalvivex.plus2048new;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener{

    GuidePagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * These arrays are indexed by page number; entry i of each belongs to page i.
     */
    int []imageIds = new int[5];
    String guideTexts[] = new String[5];

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide);
        AppCompatImageButton preButton = findViewById(R.id.btn_pre_help);
        AppCompatImageButton nextButton = findViewById(R.id.btn_next_help);
        AppCompatButton closeButton = findViewById(R.id.btn_close);

        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setupPager();
        // Must come after setupPager, which assigns dotsLayout. It highlights the first dot to
        // match the pager's starting page.
        updateDots(0);
    }

    private void setupPager(){
        viewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.layout_dots);
        guideTexts[0] = getString(R.string.guide_txt_1);
        guideTexts[1] = getString(R.string.guide_txt_2);
        guideTexts[2] = getString(R.string.guide_txt_3);
        guideTexts[3] = getString(R.string.guide_txt_4);
        guideTexts[4] = getString(R.string.guide_txt_5);
        imageIds[0] = R.drawable.guide_im_1;
        imageIds[1] = R.drawable.guide_im_2;
        imageIds[2] = R.drawable.guide_im_3;
        imageIds[3] = R.drawable.guide_im_4;
        imageIds[4] = R.drawable.guide_im_5;

        pagerAdapter = new GuidePagerAdapter(this, imageIds, guideTexts);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Removes and recreates every dot on each call, then recolours only the current one; on page
     * 2, for example, the third bullet is highlighted. currentPage must be between 0 and
     * imageIds.length − 1.
     */
    private void updateDots(int currentPage){
        TextView dots[] = new TextView[imageIds.length];

        dotsLayout.removeAllViews();
        for(int i = 0; i < dots.length; i++){
            dots[i] = new TextView(this);
            // From API 24 on, the flags overload of fromHtml is used; older versions use the
            // one-argument form. Both turn the entity into a bullet.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                dots[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            else
                dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.backRefresh));
            dotsLayout.addView(dots[i]);
        }

        if(dots.length > 0)
            dots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.lighUpBack));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pre_help:
                // arrowScroll moves the pager one page in the given direction, the same as a
                // swipe.
                viewPager.arrowScroll(View.FOCUS_LEFT);
                break;
            case R.id.btn_next_help:
                viewPager.arrowScroll(View.FOCUS_RIGHT);
                break;
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity through a weak reference, so the adapter itself does not keep the
     * activity alive. Pages are built only while the activity is alive, so get() is used without a
     * null check.
     */
    static class GuidePagerAdapter extends PagerAdapter{

        private int[] imageIds;
        private String[] captions;
        private  WeakReference<GuideActivity> activityRef;

        public GuidePagerAdapter(GuideActivity activity, int[] imageIds, String[] captions){
            activityRef = new WeakReference<>(activity);
            this.imageIds = imageIds;
            this.captions = captions;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = (LayoutInflater)activityRef.get().getSystemService(LAYOUT_INFLATER_SERVICE);
            // The view is inflated unattached because the pager adapter must add it to the
            // container itself, as done below.
            View itemView = inflater.inflate(R.layout.dialog_view, container, false);

            ImageView imageView = itemView.findViewById(R.id.imGuide);
            TextView txtCaption = itemView.findViewById(R.id.txtGuide);

            // Glide loads the drawable into the image view for this page.
            Glide.with(activityRef.get()).load(imageIds[position]).into(imageView);
            txtCaption.setText(captions[position]);

            container.addView(itemView);

            // The returned view doubles as the page's key object, which is why isViewFromObject
            // compares by identity.
            return itemView;
        }

        @Override
        public int getCount() {
            // The page count comes from the image array, so captions must have at least as many
            // entries.
            return imageIds.length;
        }
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

    }



}
