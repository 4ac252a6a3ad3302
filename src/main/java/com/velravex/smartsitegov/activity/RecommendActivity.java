/*
 * Shows the app's share link as text and as a QR code built locally by EncodingHandler; there is
 * no presenter and no network request.
 */
package com.velravex.smartsitegov.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.util.baseui.base.BaseActivity;
import com.base.util.baseui.base.BasePresenter;
import com.common.util.scan.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.velravex.smartsitegov.Const;
import com.velravex.smartsitegov.R;
import com.velravex.smartsitegov.RouterPath;

/**
 * 推荐：应用分享链接的二维码
 */
@Route(path = RouterPath.ROUTER_RECOMMEND)
public class RecommendActivity extends BaseActivity {
    private ImageView mIvQrCode;
    private TextView mTvUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
    }

    @Override
    protected void findViews() {
        mIvQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        mTvUrl = (TextView) findViewById(R.id.tv_url);
    }

    @Override
    protected void init() {
        mTvUrl.setText(Const.Constant.shareUrl);
        try {
            // 400 is the minimum edge in pixels; the bitmap is square and may come out larger if
            // the link needs more modules.
            mIvQrCode.setImageBitmap(EncodingHandler.createQRCode(Const.Constant.shareUrl, 400));
        } catch (WriterException e) {
            // If encoding fails, the image stays empty while the link text is still shown.
            e.printStackTrace();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
