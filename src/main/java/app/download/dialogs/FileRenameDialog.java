/*
 * Lets the user rename a downloaded file while keeping its extension. showRenameDialog splits the
 * stored name into base and extension, lets the user edit only the base, and enables the rename
 * action once the trimmed input is non-empty and differs from the original. performRename checks
 * the new name against the disk, the task manager and the record database. It then renames the
 * file, saves the new name, and refreshes the adapter and, when file sync is on, the media
 * scanner.
 */
package app.download.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.downloader.privatebrowser.R;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import app.cache.db.RecordDao;
import app.config.DownloadTaskManager;
import app.data.model.AdInfo;
import app.ads.config.AppUtils;
import app.ads.config.UrlUtils;
import app.ads.config.DownloadUtils;
import app.ads.config.EventLogger;
import app.ads.config.SettingsStore;

public class FileRenameDialog extends DownloadUtils {

    // 弹出文件重命名窗口
    public static void showRenameDialog(final Context context, final AdInfo info, final BaseAdapter adapter) {
        String fileExt = "";//文件后缀名
        String fileName = "";//不带后缀名的主文件名
        String lastName = info.getName();
        // The split happens at the last dot, and only when that dot is neither first nor last.
        // "clip.mp4" gives index 4, base "clip" and extension ".mp4". "README", ".hidden" and "a."
        // are not split.
        int index = lastName.lastIndexOf('.');
        if(index > 0 && index + 1 < info.getName().length()){
            fileExt = info.getName().substring(index);
            fileName = info.getName().substring(0, index);
        }
        final String fileExtension = fileExt;
        final String originalName = fileName;
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View convertView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_rename, null);
        final TextInputLayout inputTextLayout = convertView.findViewById(R.id.textInputLayout);
        final EditText editText = convertView.findViewById(R.id.file_name);
        // An unsplit name leaves both base and extension empty, so the box starts blank and the
        // whole new input becomes the file name.
        editText.setText(originalName);
        final TextView tvRename = convertView.findViewById(R.id.tv_rename);
        // The action starts disabled at half opacity because the field starts equal to the
        // original base name.
        tvRename.setEnabled(false);
        tvRename.setAlpha(0.5f);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit clears an earlier "in use" error so it does not linger after the name
                // changes.
                inputTextLayout.setError(null);
                inputTextLayout.setErrorEnabled(false);

                String editStr = s.toString().trim();
                // The input is compared after trimming, so "clip " counts as unchanged for "clip"
                // and keeps the action disabled.
                if (TextUtils.isEmpty(editStr) || TextUtils.equals(editStr, originalName)) {
                    tvRename.setEnabled(false);
                    tvRename.setAlpha(0.5f);
                } else {
                    tvRename.setEnabled(true);
                    tvRename.setAlpha(1f);
                }
            }
        });
        // The soft keyboard is forced visible once the field gains focus, which the show listener
        // requests; the dismiss listener hides it again.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        dialog.setOnShowListener(dialog1 -> editText.requestFocus());
        dialog.setOnDismissListener(d -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        });
        tvRename.setOnClickListener(v -> performRename(inputTextLayout, editText, dialog,  info, fileExtension, context, adapter));
        convertView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            //关闭输入法
            dialog.dismiss();
        });

        // The keyboard Go action renames only while the rename action is enabled. It reports the
        // action as handled only when the rename succeeded.
        editText.setOnEditorActionListener((view, actionId, event) -> actionId == EditorInfo.IME_ACTION_GO && tvRename.isEnabled() && performRename(inputTextLayout, editText, dialog,  info, fileExtension, context, adapter));
       
        try {
            // A transparent background inset by 20 dp leaves a see-through margin around the
            // custom layout.
            Drawable inset = new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), UrlUtils.dpToPx(20));
            dialog.getWindow().setBackgroundDrawable(inset);//设置透明背景
            dialog.setView(convertView);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 重命名已下载的文件
     */
    private static boolean performRename(TextInputLayout inputTextLayout, EditText editText,
                                          Dialog dialog,  AdInfo info, String fileExtension, Context context, BaseAdapter adapter) {
        String fileInput = editText.getText().toString().trim();
        String name = sanitizeFileName(fileInput);
        // The target stays in the record's directory; the sanitized input plus the original
        // extension forms the new name.
        File file = new File(info.getDirPath(), name + fileExtension);
        boolean success = false;
        // The checks stop at the first hit. The database is queried only when no file with that
        // name exists and no task uses it.
        boolean nameExists = file.exists() || DownloadTaskManager.getInstance().hasTask(file.getName());
        if (!nameExists) {
            nameExists = RecordDao.getInstance().existsByName(context, file.getName());
        }
        if (!nameExists) {
            File file1 = new File(info.getDirPath(), info.getName());
            //直接重命名文件
            success = file1.renameTo(file);
            if (success){
                //关闭输入法
                dialog.dismiss();
                // The stored name is updated only after the file on disk was renamed, so record
                // and disk agree.
                info.setName(name + fileExtension);
                RecordDao.getInstance().updateRecord(context, info);// 更新name字段到数据库
                if (adapter != null) {
                    adapter.notifyDataSetChanged();//更新视图数据
                }
                if (SettingsStore.forContext(context).isFileSyncEnabled()) {
                    // 刷新 MediaStore
                    AppUtils.scanMediaIfSupported(context, file1.getAbsolutePath());
                    AppUtils.scanMediaFile(context, file.getAbsolutePath());
                }
            }
            // 事件上报
            String action = "Rename";
            // Only attempted renames are logged; a name clash shows the error and logs nothing.
            String eventType = success ? "success" : "failed";
            EventLogger.recordWithSampling(context, action, eventType);
        } else {
            inputTextLayout.setErrorEnabled(true);
            inputTextLayout.setError(context.getString(R.string.already_in_use));
        }
        // Returns false both on a name clash and on a failed rename.
        return success;
    }
}
