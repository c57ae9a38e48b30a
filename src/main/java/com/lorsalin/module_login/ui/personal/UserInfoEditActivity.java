/*
 * Edits the stored user's nickname, sex and birthday. onCreate reads the user from UserManager
 * once. Sex and birthday are copied into fields that the picker dialogs change and the show
 * methods render, while the nickname stays in the EditText until save. Save sends these values
 * with the unchanged head URL through PersonalNet. Only when the request succeeds does it copy
 * them back into the user, store it and finish.
 */
package com.lorsalin.module_login.ui.personal;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.lorsalin.module_base.base.BaseActivity;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_base.utils.glide.GlideLoadUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.net.personal.PersonalNet;
import com.lorsalin.module_login.ui.dialog.GenderSelectDialog;
import com.lorsalin.module_login.ui.login.vo.UserVo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Edits the nickname, sex and birthday (milliseconds) of the stored user.
 */
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private UserVo userVo;
    private EditText et_nickname;
    private TextView tv_sex;
    private TextView tv_birthday;
    private int sex;
    private long birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        userVo = UserManager.INSTANCE.getUserInfo();
        // initListener must run before loadData, because it assigns the view fields that loadData
        // writes into.
        initListener();
        loadData();
    }

    @Override
    protected void initListener() {
        et_nickname = findViewById(R.id.et_nickname);
        tv_sex = findViewById(R.id.tv_sex);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_sex.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The default head drawable is shown while loading and when the load fails.
        GlideLoadUtils.getInstance().glideLoadImg(this, userVo.headurl, findViewById(R.id.iv_head), new RequestOptions().circleCrop().placeholder(R.mipmap.ic_default_user_headphoto).error(R.mipmap.ic_default_user_headphoto));
        et_nickname.setText(userVo.nickname);
        // Edits go to these copies; userVo stays unchanged until the server accepts the save.
        sex = userVo.sex;
        birthday = userVo.birthday;
        showSex();
        showBirthday();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sex) {
            GenderSelectDialog genderSelectDialog = new GenderSelectDialog(this);
            genderSelectDialog.setOnItemClickListener(new GenderSelectDialog.OnItemClickListener() {
                @Override
                public void itemClick(int position) {
                    // The position is stored as the sex code without mapping. showSex names only 1
                    // and 2 and leaves any other value blank.
                    sex = position;
                    showSex();
                }
            });
            genderSelectDialog.show();
        } else if (id == R.id.tv_birthday) {
            Calendar calendar = Calendar.getInstance();
            // A birthday of 0 or less opens the picker at today's date.
            if (birthday > 0) {
                calendar.setTimeInMillis(birthday);
            }
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar picked = Calendar.getInstance();
                    // clear() zeroes the time of day, so the birthday becomes midnight of the
                    // chosen date in the default time zone. The month is zero-based in both the
                    // picker and Calendar, so it passes straight through. For example, 2000-01-15
                    // at UTC+8 gives 947865600000.
                    picked.clear();
                    picked.set(year, month, dayOfMonth);
                    birthday = picked.getTimeInMillis();
                    showBirthday();
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.tv_save) {
            save();
        }
    }

    private void showSex() {
        // Any code other than 1 or 2, including 0, shows an empty label.
        tv_sex.setText(sex == 1 ? "男" : sex == 2 ? "女" : "");
    }

    private void showBirthday() {
        // Formats with a new formatter in the default locale on each call; 0 or less shows
        // nothing.
        tv_birthday.setText(birthday > 0 ? new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(birthday)) : "");
    }

    private void save() {
        final String nickname = et_nickname.getText().toString().trim();
        // The head URL is sent back unchanged, since this screen doesn't edit it.
        PersonalNet.updateUserInfo(userVo.headurl, nickname, sex, birthday, new Subscriber<Object>() {
            @Override
            public void onResult(Object o) {
                userVo.nickname = nickname;
                userVo.sex = sex;
                userVo.birthday = birthday;
                UserManager.INSTANCE.saveUserInfo(userVo);
                ToastUtils.show("保存成功");
                finish();
            }
        });
    }
}
