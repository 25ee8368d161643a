/*
 * Renders a mixed contacts list in one item layout. Entries are mobile contacts, WeChat, groups,
 * corporations (with oid "-1" and "-2" marker rows), no-corporation rows, persons and a search
 * row, and each shows or hides parts of the layout. getView first hides every optional part and
 * then applies, in order, the type branch, the item-type rule, the search-row override and the
 * last-row rule, so a later step wins over an earlier one. Taps on the content area go to
 * MyClickListener, which picks the activity from the entry type and forwards the bundle from
 * setShareType. getSection maps an index letter to a list position.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Contacts;
import cn.obvizo.ui.activity.chat.GroupListAty;
import cn.obvizo.ui.activity.company.CompanyContactAty;
import cn.obvizo.ui.activity.company.CompanyMessage;
import cn.obvizo.ui.activity.company.EnterpriseAty;
import cn.obvizo.ui.activity.company.ManageCompanyAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.activity.contact.MobileContactAty;
import cn.obvizo.ui.activity.contact.PhoneBookAty;
import cn.obvizo.ui.activity.contact.SearchConnectionsActivity;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

/**
 * 通讯录adapter
 */
public class ContactsAdp extends CommonSectionAdp<Contacts> {
    /**
     * Cached from the constructor's context for strings and drawables.
     */
    private Resources resources;

    public ContactsAdp(Context context) {
        super(context);
        resources = context.getResources();
        init();
    }

    /**
     * Clock icon shown to the right of a corporation name while the user has not joined it.
     */
    private Drawable audit;

    private void init() {
        audit = resources.getDrawable(R.drawable.clock_gray);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // once here to the icon's minimum size.
        audit.setBounds(0, 0, audit.getMinimumWidth(), audit.getMinimumHeight());
    }

    /**
     * Bundle carried while sharing; null means a plain browse. Mobile contacts receive it
     * directly, and the other targets get it nested under "from".
     */
    private Bundle shareType;

    /**
     * 分享类型
     *
     * @param bundle
     */
    public void setShareType(Bundle bundle) {
        shareType = bundle;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contactfgt, null);
            holder = new ViewHolder();
            // Fills the @Bind fields of the holder through the generated ViewHolder binder.
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Contacts contacts = mList.get(position);

        // Recycled views keep the visibility from their last row, so every optional part is reset
        // to gone first, and each branch below turns on only what it needs.
        setGone(holder.line, holder.headerLetter, holder.firdivide, holder.typeName, holder.noCorp, holder.btnManagerCorp, holder.newTag, holder.search);

        setVisible(holder.bottomLine);

        holder.headerLetter.setText(contacts.getFirstLetter());
        holder.contactName.setText(contacts.getName());
        // Clears the audit clock that a recycled corporation row may have left on the name.
        holder.contactName.setCompoundDrawables(null, null, null, null);
        if (Contacts.TYPE_MOBILECONTACT.equals(contacts.getType())) {
            holder.contactAvatar.setImageResource(R.drawable.ic_mobile_contacts);
        } else if (Contacts.TYPE_WECHAT.equals(contacts.getType())) {
            holder.contactAvatar.setImageResource(R.drawable.ic_wechat_friend);
            // A positive apply count shows the unread tag.
            if (contacts.getApplyNums() > 0) {
                setVisible(holder.newTag);
            }
        } else if (Contacts.TYPE_GROUP.equals(contacts.getType())) {
            holder.contactAvatar.setImageResource(R.drawable.con_group);
        } else if (Contacts.TYPE_CROP.equals(contacts.getType())) {
            String oid = contacts.getOid();
            // Inside corporation entries, oid "-1" makes the row a bare divider and "-2" a section
            // title showing the corp string; any other oid is drawn as a real corporation.
            if ("-1".equals(oid)) {
                setVisible(holder.firdivide);
                setGone(holder.relContent, holder.headerLetter, holder.typeName);
            } else if ("-2".equals(oid)) {
                setVisible(holder.typeName, holder.line);
                holder.typeName.setText(resources.getString(R.string.corp));
                setGone(holder.relContent, holder.headerLetter, holder.firdivide);
            } else {
                // Joinstatus 0 puts the clock icon beside the name.
                if (0 == contacts.getJoinstatus()) {
                    holder.contactName.setCompoundDrawables(null, null, audit, null);
                }
                if (contacts.getApplyNums() > 0) {
                    setVisible(holder.newTag);
                }
                // Roles 1 and 2 get a manage button that opens ManageCompanyAty with the
                // corporation in "corp".
                if (1 == contacts.getRole() || 2 == contacts.getRole()) {
                    setVisible(holder.btnManagerCorp);
                    holder.btnManagerCorp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("corp", contacts.getCorp());
                            Tools.changeActivity(mContext, ManageCompanyAty.class, bundle);
                        }
                    });
                }
                LoadImageUtil.displayImage(contacts.getCorp().getLogo(), holder.contactAvatar, R.drawable.ic_company_default);
            }
        } else if (Contacts.TYPE_NO_CROP.equals(contacts.getType())) {
            if ("-1".equals(contacts.getOid())) {
                setVisible(holder.firdivide);
                setGone(holder.relContent, holder.headerLetter, holder.typeName);
            } else if ("-2".equals(contacts.getOid())) {
                setVisible(holder.typeName, holder.line);
                holder.typeName.setText(resources.getString(R.string.corp));
                setGone(holder.relContent, holder.headerLetter, holder.firdivide);
            } else {
                holder.noCorp.setVisibility(View.VISIBLE);
                holder.contactAvatar.setImageResource(R.drawable.ic_company_default);
            }
        } else if (Contacts.TYPE_PERSON.equals(contacts.getType())) {
            updatePersonView(position, holder);
        }
        // The position is stored in the tag so the shared click listener can find the entry again.
        holder.relContent.setTag(position);
        holder.relContent.setOnClickListener(new MyClickListener());
        // Item type 0 shows the content area unless oid is "-1", in which case only the divider
        // shows. Any other item type hides both content and divider, whatever the type branch set
        // before.
        int itemType = contacts.getItemType();
        if (0 == itemType) {
            if ("-1".equals(contacts.getOid())) {
                setGone(holder.relContent);
                setVisible(holder.firdivide);
            } else {
                setVisible(holder.relContent);
            }
        } else {
            setGone(holder.relContent, holder.firdivide);
        }
        // The search row overrides everything above: only the search bar stays, and tapping it
        // opens SearchConnectionsActivity with type "contacts".
        if ("searchEditText".equals(contacts.getType())) {
            setVisible(holder.search);
            setGone(holder.line, holder.headerLetter, holder.firdivide, holder.typeName, holder.noCorp, holder.btnManagerCorp, holder.newTag, holder.relContent);
            holder.search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type","contacts");
                    Tools.changeActivity(mContext, SearchConnectionsActivity.class, bundle);
                }
            });
        }
        // The last row hides its bottom line.
        if (position == getCount() - 1) {
            setGone(holder.bottomLine);
        }
        return convertView;
    }

    /**
     * Hides each view given; no arguments means nothing happens.
     */
    private void setGone(View... views) {
        if (null == views || 0 == views.length) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    /**
     * Shows each view given; no arguments means nothing happens.
     */
    private void setVisible(View... views) {
        if (null == views || 0 == views.length) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides the section headers of a person row by comparing it with the previous entry. If the
     * previous entry has an empty type or a different type, the divider, the special-attention
     * title, the line and the letter are shown. If the type is the same, only a change of first
     * letter shows the letter. For example, with group, person "A", person "A", person "B", the
     * first person gets the full header, the second gets none and the third gets only "B". The row
     * at position 0 gets no header.
     */
    private void updatePersonView(int position, ViewHolder holder) {
        Contacts contacts = mList.get(position);
        if (position > 0) {
            Contacts con = mList.get(position - 1);
            String letter = contacts.getFirstLetter();


            if (TextUtils.isEmpty(con.getType()) || !contacts.getType().equals(con.getType())) {
                holder.firdivide.setVisibility(View.VISIBLE);
                holder.typeName.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.headerLetter.setVisibility(View.VISIBLE);
                holder.typeName.setText(resources.getString(R.string.special_attention));
            } else {
                if (!con.getFirstLetter().equals(letter)) {
                    holder.headerLetter.setVisibility(View.VISIBLE);
                }
            }
        }

        LoadImageUtil.displayImage(contacts.getAvatar(), holder.contactAvatar, R.drawable.ic_avatar_default);
    }

    /***
     * 根据首字母确定项位置
     */
    public int getSection(String letter) {
        // This is a linear scan that returns the first index whose item type is 1 and whose first
        // letter is a single character equal to the argument. It returns -1 when no entry matches,
        // and an empty letter never matches.
        for (int i = 0; i < getCount(); i++) {
            Contacts contacts = mList.get(i);
            String sortStr = contacts.getFirstLetter();
            if (1 == contacts.getItemType() && !TextUtils.isEmpty(sortStr) && sortStr.length() <= 1 && sortStr.equals(letter) && 1 == contacts.getItemType()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The fields are package-private so the generated binder can assign them.
     */
    class ViewHolder {
        @Bind(R.id.firdivide)
        TextView firdivide;
        @Bind(R.id.typeName)
        TextView typeName;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.headerLetter)
        TextView headerLetter;
        @Bind(R.id.contactName)
        TextView contactName;
        @Bind(R.id.txtNoCorpTip)
        TextView noCorp;
        @Bind(R.id.contactAvatar)
        RoundImageView contactAvatar;
        @Bind(R.id.relContent)
        RelativeLayout relContent;
        @Bind(R.id.item_line)
        View bottomLine;
        @Bind(R.id.unread_msg_number)
        ImageView newTag;
        @Bind(R.id.btnManagerCorp)
        Button btnManagerCorp;
        @Bind(R.id.search)
        LinearLayout search;
    }

    /**
     * A new instance is attached on each bind. It reads the row position from the tag of the
     * clicked view.
     */
    class MyClickListener implements View.OnClickListener {
        Bundle bundle = null;

        @Override
        public void onClick(View v) {
            int postion = (Integer) v.getTag();
            Contacts contacts = mList.get(postion);
            String type = contacts.getType();
            if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_MOBILECONTACT)) {
                // Mobile contacts receive the share bundle itself, or null when there is none.
                if (ObjectUtil.isNotEmpty(shareType)) {
                    Tools.changeActivity(mContext, MobileContactAty.class, shareType);
                } else {
                    Tools.changeActivity(mContext, MobileContactAty.class, null);
                }

            } else if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_WECHAT)) {
                Tools.changeActivity(mContext, PhoneBookAty.class, bundle);//微信
            } else if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_GROUP)) {
                bundle = new Bundle();
                bundle.putString("type", "choose_group_name");
                if(ObjectUtil.isNotEmpty(shareType)){
                    bundle.putBundle("from", shareType);
                }
                Tools.changeActivity(mContext, GroupListAty.class, bundle);//群组
            } else if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_CROP)) {
                bundle = new Bundle();
                if(ObjectUtil.isNotEmpty(shareType)){
                    bundle.putBundle("from", shareType);
                }
                bundle.putSerializable("corp", contacts.getCorp());
                // A joined corporation opens CompanyContactAty for roles 0, 1 and 2, and an
                // unjoined one opens CompanyMessage with type "corp_notJoin". Other join states or
                // roles start nothing.
                if (contacts.getJoinstatus() == 1) {
                    if (contacts.getRole() == 1 || contacts.getRole() == 2) {
                        Tools.changeActivity(mContext, CompanyContactAty.class, bundle);
                    } else if (contacts.getRole() == 0) {
                        Tools.changeActivity(mContext, CompanyContactAty.class, bundle);
                    }
                } else if (contacts.getJoinstatus() == 0) {
                    bundle.putString("type", "corp_notJoin");
                    Tools.changeActivity(mContext, CompanyMessage.class, bundle);
                }
            } else if (!TextUtils.isEmpty(type) && type.equals(Contacts.TYPE_PERSON)) {
                bundle = new Bundle();
                if(ObjectUtil.isNotEmpty(shareType)){
                    bundle.putBundle("from", shareType);
                }
                // A person's oid is passed as "uid" to ContactInfoAty.
                bundle.putString("uid", contacts.getOid());
                Tools.changeActivity(mContext, ContactInfoAty.class, bundle);//常用联系人
            } else if (Contacts.TYPE_NO_CROP.equals(contacts.getType())) {
                bundle = new Bundle();
                bundle.putString("type", "contacts");
                Tools.changeActivity(mContext, EnterpriseAty.class, bundle);
            }
        }
    }
}
