/*
 * Builds a bottom dialog for an ad, choosing one of three layouts by feed number. createTailDialog
 * picks a builder, gives it the click listener and calls create. create inflates the layout, fills
 * the icon, title, description, top picture, rating and download action from the NewsEntity and
 * RatingData, and wraps the view in a full-screen DownBaseDialog. Subclasses supply only the
 * layout, the dialog style and an optional processDiff adjustment. One shared click handler
 * reports root and close clicks to the DialogTailClickListener, while the dialog's show and
 * dismiss callbacks start and stop a pulse on the download button.
 */
package android.support.shadow.rewardvideo.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.DspDownloadBiz;
import android.support.shadow.interfaces.TouchInterceptorSetter;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.rewardvideo.bean.RatingData;
import android.support.shadow.rewardvideo.listener.DialogTailClickListener;
import android.support.shadow.rewardvideo.listener.ShowDismissCallBack;
import android.support.shadow.rewardvideo.view.DownBaseDialog;
import android.support.shadow.rewardvideo.view.RatingStarsView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils2;

import java.util.List;

public class DialogTailFacory {
    /**
     * feed 1 and any unlisted value use Builder1, feeds 2 and 4 share Builder2, and feed 3 uses
     * Builder3. data must not be null, because create reads its fields directly.
     */
    public static Dialog createTailDialog(Activity activity, int feed, NewsEntity adInfo, RatingData data, DialogTailClickListener listener) {
        BuilderAbstract b;
        switch (feed) {
            case 1:
            default:
                b = new Builder1(activity);
                break;
            case 2:
                b = new Builder2(activity);
                break;
            case 3:
                b = new Builder3(activity);
                break;
            case 4:
                b = new Builder2(activity);
                break;

        }
        b.setButtonOnClickListener(listener);

        return b.create(adInfo, data);
    }

    static class Builder1 extends BuilderAbst {

        public Builder1(Activity activity) {
            super(activity);
        }

        @Override
        public int takeLayoutId() {
            return R.layout.dialog_down_show1;
        }

        @Override
        public int takeStyleDialog() {
            return R.style.WeslyDialog;
        }

        /**
         * Narrows the card to 5/7 of the screen width; for example, 1080 px gives 5400 / 7 = 771
         * px with integer division. This runs after create has bound mLlBg.
         */
        @Override
        public void processDiff() {
            ViewGroup.LayoutParams layoutParams = mLlBg.getLayoutParams();
            layoutParams.width = ScreenUtils2.getScreenWidth(mActivity) * 5 / 7;
            mLlBg.setLayoutParams(layoutParams);
        }
    }

    static class Builder2 extends BuilderAbst {

        public Builder2(Activity activity) {
            super(activity);
        }

        @Override
        public int takeLayoutId() {
            return R.layout.dialog_down_show2;
        }
    }

    static class Builder3 extends BuilderAbst {

        public Builder3(Activity activity) {
            super(activity);
        }

        @Override
        public int takeLayoutId() {
            return R.layout.dialog_down_show3;
        }
    }

    /**
     * Binds create(adInfo, data) to the subclass's layout and createDialog to takeStyleDialog, so
     * a subclass only has to supply takeLayoutId.
     */
    abstract static class BuilderAbst extends BuilderAbstract {

        public BuilderAbst(Activity activity) {
            super(activity);
        }

        @Override
        public DownBaseDialog create(NewsEntity adInfo, RatingData data) {
            return create(adInfo, takeLayoutId(), data);
        }

        @Override
        public DownBaseDialog createDialog() {

            return new DownBaseDialog(mActivity, takeStyleDialog());
        }

        /**
         * Builder2 and Builder3 keep this style; Builder1 overrides it.
         */
        public int takeStyleDialog() {
            return R.style.defaultDialogTheme;
        }

        public abstract int takeLayoutId();
    }

    static abstract class BuilderAbstract<T extends DownBaseDialog> {

        protected LinearLayout mLlBg;
        private NewsEntity mAdInfo;
        private DialogTailClickListener mClickOkButtonListener;
        private ImageView mIvIcon;
        private TextView mTvNum;
        private RatingStarsView mRatingStarsView;
        private TextView mTvContent;
        private View mViewBtDown;
        protected Activity mActivity;
        private View mLayout;
        private ImageView mIvTopPic;
        private AdLocationInfoHolder mAdLocationInfoHolder;
        private T mDialog;
        private TextView mActionView;

        private AnimatorHelper mAnimatorHelper;
        private DspDownloadBiz mDownloadBiz;

        /**
         * The first show starts the pulse and dismiss stops it. The helper object is kept
         * afterwards, so showing the same dialog again does not restart the pulse.
         */
        private ShowDismissCallBack mCallBack = new ShowDismissCallBack() {
            @Override
            public void dialogShow() {
                if (mAnimatorHelper == null) {
                    mAnimatorHelper = new AnimatorHelper();
                    mAnimatorHelper.startScaleAnimal(mViewBtDown);
                }
            }

            @Override
            public void dialogDismiss() {
                if (mAnimatorHelper != null) {
                    mAnimatorHelper.stopScaleAnimal();
                }
            }
        };

        public BuilderAbstract(Activity ctx) {
            this.mActivity = ctx;
        }

        public void setButtonOnClickListener(DialogTailClickListener listener) {
            mClickOkButtonListener = listener;
        }

        /**
         * Must run before any click, because the click handler reads mDialog and mAdInfo, which
         * are set here.
         */
        public T create(NewsEntity adInfo, int layoutId, RatingData data) {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root view's own layout parameters from the
            // XML are not applied.
            mLayout = inflater.inflate(layoutId, null);
            this.mAdInfo = adInfo;
            mIvIcon = (ImageView) mLayout.findViewById(R.id.iv_icon);
            mTvNum = (TextView) mLayout.findViewById(R.id.tv_pepele_num);
            mTvContent = (TextView) mLayout.findViewById(R.id.iv_content);
            mRatingStarsView = (RatingStarsView) mLayout.findViewById(R.id.rs_starts);
            mLlBg = mLayout.findViewById(R.id.ll_bg);
            mViewBtDown = mLayout.findViewById(R.id.ll_down_video);
            mIvTopPic = mLayout.findViewById(R.id.iv_top_pic);
            mActionView = mLayout.findViewById(R.id.tv_action);
            TextView tvTitle = mLayout.findViewById(R.id.tv_title);
            mDownloadBiz = new DspDownloadBiz();
            View llRoot = mLayout.findViewById(R.id.ll_root);
            View ivClose = mLayout.findViewById(R.id.iv_close);
            ivClose.setOnClickListener(mOnClickListener);
            llRoot.setOnClickListener(mOnClickListener);
            View ivFakeClose = mLayout.findViewById(R.id.iv_fake_close);

            // Without an ad entity, every ad view keeps its layout defaults, but the rating below
            // is still filled in.
            if (this.mAdInfo != null) {
                if ("1".equals(mAdInfo.getIsfclose())) {
                    // Shown only when isfclose is "1"; no click listener is attached to it here.
                    ivFakeClose.setVisibility(View.VISIBLE);
                }
                String desc = takeDesc(mAdInfo);
                mTvContent.setText(desc);
                ImageLoader.loadIcon(mActivity, mIvIcon, adInfo.getIconurl());
                String url = getPicUrl(adInfo);
                // The top picture loads only for a non-empty URL, taken from lbimg or else from
                // miniimg.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.loadImage(mActivity, mIvTopPic, getPicUrl(adInfo));
                }
                tvTitle.setText(adInfo.getTopic());
                mDownloadBiz.maybeSetDownloadListener(mActivity, adInfo, mActionView);
            }
            mTvNum.setText(data.peopleNum + "");
            // The star view receives the fixed text "5" and the raw star text from RatingData.
            mRatingStarsView.refresh("5", data.startNum);

            // Only layouts implementing TouchInterceptorSetter get a location holder; for any
            // other layout, root clicks pass null to onClickOkButton.
            if (mLayout instanceof TouchInterceptorSetter) {
                mAdLocationInfoHolder = new AdLocationInfoHolder(mLayout);
            }

            // Runs after all views are bound, so overrides such as Builder1's can resize them
            // before the dialog takes the layout.
            processDiff();

            mDialog = createDialog();
            mDialog.setContentView(mLayout);
            // The window is made full-screen with bottom gravity, and touches outside it do not
            // cancel the dialog.
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);

            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setmCallBack(mCallBack);

            return mDialog;
        }

        public void processDiff() {

        }

        /**
         * Entities marked isdsp "1" show their summary; all others show their desc.
         */
        private String takeDesc(NewsEntity newsEntity) {
            if ("1".equals(newsEntity.getIsdsp())) {
                return newsEntity.getSummary();
            }
            return newsEntity.getDesc();
        }

        /**
         * Prefers the first lbimg source and falls back to the first miniimg source when that one
         * is empty.
         */
        private String getPicUrl(NewsEntity newsEntity) {
            String lbimg_src = getPicUrl(newsEntity.getLbimg());
            return TextUtils.isEmpty(lbimg_src) ? getPicUrl(newsEntity.getMiniimg()) : lbimg_src;
        }

        /**
         * Returns "" for a null or empty list or a null first image; only index 0 is read.
         */
        private String getPicUrl(List<Image> img) {
            if (img == null || img.isEmpty()) {
                return "";
            }
            Image image = img.get(0);
            return image != null ? image.getSrc() : "";
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // A tap anywhere on ll_root reports to onClickOkButton with the location holder
                // and true.
                if (id == R.id.ll_root) {
                    if (mClickOkButtonListener != null) {
                        mClickOkButtonListener.onClickOkButton(mAdLocationInfoHolder, true);
                    }

                } else if (id == R.id.iv_close) {
                    // Dismissal and removal of the download listener happen only while the
                    // activity is not finishing; the close callback below fires either way.
                    if (mActivity != null && mDialog != null && !mActivity.isFinishing()) {
                        mDialog.dismiss();
                        if (mAdInfo != null) {
                            mDownloadBiz.maybeRemoveDownloadListener(mAdInfo);
                        }
                    }
                    if (mClickOkButtonListener != null) {
                        mClickOkButtonListener.onClickCLoseButton();
                    }

                }

            }

        };

        /**
         * BuilderAbst implements this by passing the subclass layout to create(adInfo, layoutId,
         * data).
         */
        public abstract T create(NewsEntity adInfo, RatingData data);

        public abstract T createDialog();
    }
}
