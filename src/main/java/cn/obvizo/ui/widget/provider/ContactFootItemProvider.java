/*
 * Creates and fills the contact list footer for screens driven by BaseContactPresenter.
 * bindViewHolder reads the size of the presenter's getKuContactList and hides the count text and
 * divider when the list is empty. Otherwise it shows both and formats the count into them.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseContactPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class ContactFootItemProvider implements IRecyclerItemProvider<BaseContactPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactKuNumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_contact, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter mPresenter) {
        ContactKuNumHolder h = (ContactKuNumHolder) holder;
        // The size is read on every bind, so the footer reflects the list as it stands when the
        // row is drawn.
        int KuContactCount = mPresenter.getKuContactList().size();
        if (KuContactCount == 0) {
            h.tvKuNum.setVisibility(View.GONE);
            h.footer_line.setVisibility(View.GONE);
        } else {
            h.tvKuNum.setVisibility(View.VISIBLE);
            h.footer_line.setVisibility(View.VISIBLE);
            // The count fills the contact_focus_num_pattern resource; for example, a list of 3
            // passes 3 as the format argument.
            h.tvKuNum.setText(h.itemView.getResources().getString(R.string.contact_focus_num_pattern, mPresenter.getKuContactList().size()));
        }
    }

    /**
     * The public fields let the provider read the views without relying on package-private access.
     */
    final static class ContactKuNumHolder extends BindRecyclerHolder {
        @Bind(R.id.contactNums)
        public TextView tvKuNum;
        @Bind(R.id.footer_line)
        public View footer_line;

        public ContactKuNumHolder(View itemView) {
            super(itemView);
        }
    }
}
