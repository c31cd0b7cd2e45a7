/*
 * Developer screen with two switches that mirror marker directories named SA_LINKING_STG and
 * SA_UN_LINKING_STG inside a debug folder in internal storage. In onCreate, checkDebugMode reads
 * the folder and turns on the switch for each marker it finds. The app bar's save button runs
 * setStatus, which creates the directory for each checked switch and deletes it for each unchecked
 * one. Flipping a switch changes no files until save is pressed.
 */
package com.samsung.android.bixbywatch.presentation.settings.developer_option.AccountLinkingServer;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.util.Config;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.ListItemView;

import java.io.File;

public class ServerHiddenSettingActivity extends BaseAppBarDefaultActivity  {
    private ListItemView linkingView;
    private ListItemView unLinkingView;
    private Switch linkingSwitch;
    private Switch unLinkingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContents(R.layout.activity_developer_sa_server_hidden_setting);
        setTitle(getString(R.string.bixby_developer_mode_sa_server_hidden_setting));
        getAppBarAssistant().setSaveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStatus();
            }
        });

        linkingView = (ListItemView) findViewById(R.id.developer_mode_linking_server);
        linkingSwitch = (Switch) linkingView.findViewById(R.id.item_switch);
        // Tapping anywhere on the row flips its switch, so the row acts as the switch; nothing is
        // written to disk here.
        linkingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = linkingSwitch.isChecked();
                linkingSwitch.setChecked(!on);
            }
        });

        unLinkingView = (ListItemView) findViewById(R.id.developer_mode_un_linking_server);
        unLinkingSwitch = (Switch) unLinkingView.findViewById(R.id.item_switch);
        unLinkingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean on = unLinkingSwitch.isChecked();
                unLinkingSwitch.setChecked(!on);
            }
        });

        checkDebugMode();
        setAppBarExpended(false);
    }

    /**
     * Both markers are written on every save, whether or not they changed. The boolean results of
     * the create and remove calls are ignored, so a failed mkdir or delete leaves the switches and
     * the disk out of step without notice.
     */
    private void setStatus() {
        if(((Switch)linkingView.findViewById(R.id.item_switch)).isChecked())
            makeDirectoryForDebug("SA_LINKING_STG");
        else
            removeDirectoryForDebug("SA_LINKING_STG");

        if(((Switch)unLinkingView.findViewById(R.id.item_switch)).isChecked())
            makeDirectoryForDebug("SA_UN_LINKING_STG");
        else
            removeDirectoryForDebug("SA_UN_LINKING_STG");
    }

    public void checkDebugMode() {
        String parentDir = SimpleUtil.getInternalStoragePath(getApplicationContext())+ Config.HIDDEN_SETTING_ATTR.DEBUG_PARENT_PATH_NAME;
        File directory = new File(parentDir);
        // listFiles returns null when the folder is missing or is not a directory, and the guard
        // below treats that like an empty folder: both switches keep their layout default. A
        // marker that is found can only turn its switch on; nothing here turns one off.
        File[] files = directory.listFiles();
        if(files != null && files.length > 0) {
            for (File file : files) {
                if (file.exists()) {
                    if (file.getName().equals("SA_LINKING_STG")) {
                        linkingSwitch.setChecked(true);
                    }
                    if (file.getName().equals("SA_UN_LINKING_STG")) {
                        unLinkingSwitch.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * The parent must exist first because makeDirectory uses mkdir, which creates a single level.
     * childDir is appended to the parent path with no separator added. Returns false if either
     * level fails, and true if both already exist or were made.
     */
    public boolean makeDirectoryForDebug(String childDir) {
        String path = SimpleUtil.getInternalStoragePath(getApplicationContext()) + Config.HIDDEN_SETTING_ATTR.DEBUG_PARENT_PATH_NAME;
        if(makeDirectory(path)) {
            return makeDirectory(path+childDir);
        }
        return false;
    }

    public boolean removeDirectoryForDebug(String dirName) {
        String path = SimpleUtil.getInternalStoragePath(getApplicationContext()) + Config.HIDDEN_SETTING_ATTR.DEBUG_PARENT_PATH_NAME + dirName;
        return removeDirectory(path);
    }

    private boolean makeDirectory(String path) {
        File directory = new File(path);
        if(!directory.exists()) {
            return directory.mkdir();
        }
        return true;
    }

    /**
     * File.delete removes a directory only when it is empty, so a marker that holds any entry
     * stays and false is returned. A missing path counts as success.
     */
    private boolean removeDirectory(String path) {
        File directory = new File(path);
        if(directory.exists()) {
            return directory.delete();
        }
        return true;
    }
}
