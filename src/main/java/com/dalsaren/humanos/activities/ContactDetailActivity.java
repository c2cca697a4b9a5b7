package com.dalsaren.humanos.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.humanos.R;
import com.dalsaren.humanos.constants.Constant;
import com.dalsaren.humanos.constants.enumContactType;
import com.dalsaren.humanos.databases.Contact;
import com.dalsaren.humanos.databases.ContactDetail;
import com.dalsaren.humanos.managers.DBUtils;
import com.dalsaren.humanos.managers.LocaleUtils;
import com.dalsaren.humanos.managers.Utils;
import com.dalsaren.humanos.views.adapters.UriListAdapter;

/**
 * One contact from the contact list (passed under CONTACT): photo, name and the contact's stored
 * details in DBUtils.getOrderedUri order. Tapping a phone number opens the dialer and tapping an
 * e-mail address opens a mail app.
 */
public class ContactDetailActivity extends AppCompatActivity {
    public static final String OBJ_CONTACT = "CONTACT";

    private Contact mContact;
    private ImageView ivContact;
    private TextView tvName;
    private RecyclerView recyclerView;
    private UriListAdapter mAdapter;

    public ContactDetailActivity() {
        LocaleUtils.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        mContact = getIntent().getParcelableExtra(OBJ_CONTACT);
        initInstances();
    }

    private void initInstances() {
        initToolbar();

        ivContact = findViewById(R.id.ivContact);
        tvName = findViewById(R.id.tvName);
        recyclerView = findViewById(R.id.recyclerView);

        // Same text as the contact list row: the name plus the nickname in parentheses.
        tvName.setText(mContact.getFullNameByLocale() +
                (Utils.isStringNullOrEmpty(mContact.getNickName()) ? "" : " (" + mContact.getNickName() + ")"));
        bindPhoto();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new UriListAdapter(this, DBUtils.getOrderedUri(mContact),
                mContact.getFName(), mContact.getLName(),
                mContact.getFNameOption(), mContact.getLNameOption());
        mAdapter.setOnItemClickListener(clickListener);
        recyclerView.setAdapter(mAdapter);

        Utils.systemBarLolipop(this);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.activity_title_contact_detail));
    }

    private void bindPhoto() {
        String imageUrl = Constant.PhotoContactUrl + Utils.getBlankIfStringNullOrEmpty(mContact.getPhotoFile());
        Glide.with(this)
                .load(imageUrl)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.unknown_avatar)
                .dontAnimate()
                .error(R.drawable.unknown_avatar)
                .into(ivContact);
    }

    UriListAdapter.OnItemClickListener clickListener = new UriListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, ContactDetail obj, int position) {
            if (Utils.isStringNullOrEmpty(obj.getContactDesc())) {
                return;
            }
            switch (enumContactType.values()[obj.getContactType()]) {
                case Mobile:
                case Telephone:
                    // Like the contact list's call button: the dialer is only pre-filled.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + obj.getContactDesc()));
                    startActivity(dialIntent);
                    break;
                case EMail:
                case GMail:
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setData(Uri.parse("mailto:" + obj.getContactDesc()));
                    startActivity(mailIntent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
