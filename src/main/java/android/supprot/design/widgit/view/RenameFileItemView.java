/*
 * Abstract list row that shows an item's name, its size or expiry, and a thumbnail, and renames
 * the item through a dialog. Subclasses supply type-specific binding, strings and attribute
 * handling. bindItem fills the views and splits the name into baseName and extension, which
 * tryRename reuses. The list given to bindItem is kept for clash checks, and currentItem receives
 * the new name.
 */
package android.supprot.design.widgit.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.common.base.lib.Styleables;
import app.cache.db.RecordDao;
import app.data.model.AdInfo;
import app.ads.config.AppUtils;
import app.ads.config.DownloadUtils;
import app.ads.config.FileUtils;
import app.ads.config.ImageLoader;
import app.config.DownloadTaskManager;
import app.config.PathNormalizer;

public abstract class RenameFileItemView extends LinearLayout {
    protected ImageView thumbView;
    protected ImageView icon;
    protected TextView nameText;
    protected ImageView badgeIcon;
    protected TextView sizeText;
    protected TextView dateText;
    protected View divider;

    protected Context appContext;
    protected String baseName;
    protected String extension;
    /**
     * List from the last bind; tryRename rejects a name that any entry in it already uses.
     */
    ArrayList<AdInfo> items;
    protected boolean thumbCorner;

    AdInfo currentItem;

    protected abstract void onBindType(int contentType, boolean offLine);
    protected abstract String getLoadingStr();
    protected abstract String getInUseStr();
    protected abstract String getRenameStr();

    public RenameFileItemView(Context context) {
        super(context);
        appContext = context;
    }

    /**
     * applyAttributes runs here before appContext is set and before subclass field initializers
     * run, so an implementation cannot rely on either.
     */
    public RenameFileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
        readAttributes(context, attrs);
        appContext = context;
    }

    public RenameFileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
        appContext = context;
    }

    /**
     * If reading fails, thumbCorner stays false; the value is later passed to
     * ImageLoader.loadMaybeCircle.
     */
    protected void readAttributes(Context context, AttributeSet attrs){
        try{
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.CommonDrawerRenameView);
            thumbCorner = typedArray.getBoolean(Styleables.CommonDrawerRenameView_thumbCorner, false);
            typedArray.recycle();
        } catch (Exception ignore){
            ignore.printStackTrace();
        }
    }

    protected abstract void applyAttributes(AttributeSet attrs);

    private boolean containsName(String fileName){
        if(items != null && !items.isEmpty()){
            for(int i = 0; i < items.size(); i++){
                if(items.get(i).getName().equals(fileName)){
                    return true;
                }
            }
        }
        return false;
    }

    public void bind(final AdInfo item, final ArrayList<AdInfo> itemList){
        bindItem(item, itemList, true);
    }

    public void bindItem(final AdInfo item, final ArrayList<AdInfo> itemList, boolean history) {
        items = itemList;
        currentItem = item;
        onBindType(item.getContentType(), history);
        // In history mode the expiry is shown as a formatted duration only when positive, and size
        // and badge are hidden.
        if(history){
            if(item.getExpireTime() > 0){
                String duration = AppUtils.formatDuration(item.getExpireTime());
                dateText.setText(duration);
                dateText.setVisibility(VISIBLE);
            } else{
                dateText.setVisibility(GONE);
            }
            sizeText.setVisibility(GONE);
            badgeIcon.setVisibility(GONE);
        } else{
            String sizeValue;
            // A negative getLoadTime shows the subclass loading text, a positive one is shown
            // through Formatter.formatFileSize, and zero leaves the text empty.
            if(item.getLoadTime() < 0 ){
                sizeValue = getLoadingStr();
            } else if(item.getLoadTime() > 0){
                sizeValue = Formatter.formatFileSize(appContext, item.getLoadTime());
            } else{
                sizeValue = "";
            }

            sizeText.setText(sizeValue);
            sizeText.setVisibility(VISIBLE);
            dateText.setVisibility(GONE);
        }

        if(!history){
            // Content type 2 loads the icon URL with transparent placeholders, type 3 loads the
            // item URL itself, and other types load no thumbnail here.
            if(item.getContentType() == 2){
                ImageLoader.loadWithSize(getContext(), thumbView, item.getIconUrl(),
                        android.R.color.transparent, android.R.color.transparent);
            } else if(item.getContentType() == 3) {
                ImageLoader.loadMaybeCircle(getContext(), thumbView, item.getUrl(), thumbCorner);
            }
        } else{
            if(thumbView != null && getContext() != null && !TextUtils.isEmpty(item.getIconUrl())){
                ImageLoader.loadMaybeCircle(getContext(), thumbView, item.getIconUrl(), thumbCorner);
            }
        }

        divider.setVisibility((item.isClickable() ? GONE : VISIBLE));
        // The last dot must come after the first character and before the last one: 'clip.mp4'
        // splits into 'clip' and '.mp4', while '.profile' and 'clip.' are not split.
        if (item.getName().lastIndexOf('.') > 0
                && item.getName().lastIndexOf('.') + 1 < item.getName().length()) {
            extension = item.getName().substring(item.getName().lastIndexOf('.'));
            baseName = item.getName().substring(0, item.getName().lastIndexOf('.'));

        } else if (!TextUtils.isEmpty(item.getLink())) {
            baseName = item.getName();
            extension = "";
        }
        if (nameText != null && !TextUtils.isEmpty(baseName)) {
            nameText.setText(baseName);
        }
    }

    /**
     * On a clash it returns false and leaves the dialog open; on success it updates the label,
     * dismisses the dialog and renames currentItem.
     */
    protected boolean tryRename(EditText editText, Dialog dialog){
        String nameBase = editText.getText().toString().trim();
        nameBase = DownloadUtils.sanitizeFileName(nameBase);
        // A name over 50 characters keeps only its last 25, so a 60-character name keeps
        // characters 35 to 59.
        if (nameBase.length() > 50) {
            nameBase = nameBase.substring(nameBase.length() - 25, nameBase.length());
        }
        File file = new File(FileUtils.getStoredCacheDirectory(getContext()), nameBase + extension);
        File mapFile = new File(PathNormalizer.normalize(file.getAbsolutePath()));
        // The full name with extension must be free on disk under both paths, in the bound list,
        // among download tasks and among stored records.
        if (file.exists()
                || mapFile.exists()
                || containsName(file.getName())
                || DownloadTaskManager.getInstance().hasTask(file.getName())
                || RecordDao.getInstance().existsByName(getContext(), file.getName())) {

            return false;
        } else {
            baseName = nameBase;
            nameText.setText(baseName);
            dialog.dismiss();
            if (currentItem != null) {
                currentItem.setName(baseName + extension);
            }
            return true;
        }
    }
}
