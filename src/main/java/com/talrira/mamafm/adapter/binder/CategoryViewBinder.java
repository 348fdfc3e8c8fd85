/*
 * Shows a Category's image in a one-image row through the shared Glide request manager.
 */
package com.talrira.mamafm.adapter.binder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.talrira.mamafm.R;
import com.talrira.mamafm.model.Category;

public class CategoryViewBinder extends BaseViewHolderBinder<Category> {

    @Bind(R.id.image)
    ImageView imageView;

    public void bindView(View itemView) {
    }

    @Override
    public void bindModel(Category data) {
        // A null Category leaves the image view untouched, so it keeps whatever the recycled row
        // showed last.
        if (data != null) {
            getRequestManager().load(data.image).placeholder(R.drawable.bg_loading_1).into(imageView);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_category;
    }
}
