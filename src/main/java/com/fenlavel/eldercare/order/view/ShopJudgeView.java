/*
 * Compound review widget for one ordered item: product image and name, a remark editor with a
 * character counter, a star bar and a submit button. setData fills the item from a JSON object. A
 * positive score means a saved review, which is shown read-only; otherwise the inputs are left
 * open for editing. The host registers a click listener that is forwarded to the submit button,
 * then reads getGoodsId, getScore and getRemark. getGoodsId stays null until setData has run.
 */
package com.fenlavel.eldercare.order.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.util.UrlConfig;

/**
 * 评价控件
 */
public class ShopJudgeView extends LinearLayout{
	private Context context;
	private ImageView goodsImageV;
	private TextView goodsNameTv;
	private EditText contentEd;
	private TextView contentNumtV;
	private SimpleRatingBar ratingBar;
	private Button sureBtn;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Filled only by setData; only goodsId, goodsName, goodsThumb, score and remark are used
	 * afterwards.
	 */
	private String goodsId,goodsName,shopPrice,goodsNumber,goodsThumb,remark;
	private int score;
	
	public ShopJudgeView(Context context) {
		this(context,null);
	}
	
	public ShopJudgeView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public ShopJudgeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		// Attaching to this layout makes the inflated children reachable through this view's
		// findViewById calls below.
		LayoutInflater.from(context).inflate(R.layout.shopjudge_judgeview_layout, this, true);
		goodsImageV=(ImageView) findViewById(R.id.judge_goodsimage);
		goodsNameTv=(TextView) findViewById(R.id.judge_goodsname);
		contentEd=(EditText) findViewById(R.id.judge_edit);
		contentNumtV=(TextView) findViewById(R.id.judge_editnumTv);
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 1024, e.g. 12 characters displays 12/1024; this
                // listener only reports the count.
                contentNumtV.setText(editable.toString().length() + "/1024");
            }
        });
		ratingBar=(SimpleRatingBar) findViewById(R.id.judge_ratingView);
		ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean messageTextData) {
				// Any rating under one star is forced back to 1 after a toast, e.g. 0.5 becomes 1,
				// which getScore reports as 20.
				if (rating < 1) {
                    Toast.makeText(context, "最少为一星！", Toast.LENGTH_SHORT).show();
					ratingBar.setRating(1);
				}
			}
		});
		sureBtn=(Button) findViewById(R.id.judge_saveBtn);
        imageLoader = ImageLoader.getInstance();
        // The same placeholder drawable covers a missing URL, loading and failure; images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_noimage)
                .showImageOnLoading(R.drawable.ic_noimage)
                .showImageOnFail(R.drawable.ic_noimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
	}

    public void setData(JSONObject goodsObj){
    	goodsId=goodsObj.getString("goodsId");
    	goodsName=goodsObj.getString("goodsName");
    	shopPrice=goodsObj.getString("shopPrice");
    	goodsNumber=goodsObj.getString("goodsNumber");
    	goodsThumb=UrlConfig.BASE_URL+ goodsObj.getString("goodsThumb");
    	// fastjson's getIntValue yields 0 for a missing key, so an item without a score is treated
    	// as not yet reviewed.
    	score=goodsObj.getIntValue("score");
    	remark=goodsObj.getString("remark");
		// Example: a score of 80 becomes 80/100f*5 = 4 stars.
		if(score>0){
			// score is on a 0-100 scale, the bar shows 0-5 stars
			ratingBar.setRating(score/100f * 5);
			contentEd.setText(remark);
			setJudgeEnable(false);
		}else{
			setJudgeEnable(true);
		}
        imageLoader.displayImage(goodsThumb, goodsImageV, options);
        goodsNameTv.setText(goodsName);
    }
    
    public String getScore(){
		// Reverses the 0-5 star mapping onto 0-100, e.g. 3.5 stars gives 3.5/5*100 = 70; the int
		// cast drops any fraction.
		int score=(int)(ratingBar.getRating()/5*100);
    	return score+"";
    }
    
    public String getRemark(){
    	return contentEd.getText().toString();
    }
    
	@Override
	public void setOnClickListener(View.OnClickListener clickListener) {
		sureBtn.setOnClickListener(clickListener);
	}

	public String getGoodsId() {
		return goodsId;
	}
	
    /**
     * Passing false locks the item as already reviewed: the editor is disabled, the bar becomes a
     * read-only indicator, and the button is disabled with its pressed background and reviewed
     * label.
     */
    public void setJudgeEnable(boolean isEnable){
		contentEd.setEnabled(isEnable);
		ratingBar.setIndicator(!isEnable);
		if(isEnable){
			sureBtn.setBackgroundResource(R.drawable.feedback_okbtn_orange_cornor_selector);
			sureBtn.setText("发表");
		}else{
			sureBtn.setBackgroundResource(R.drawable.feedback_okbtn_orange_cornor_pressed);
			sureBtn.setText("已评价");
		}
		sureBtn.setEnabled(isEnable);
    }
}
