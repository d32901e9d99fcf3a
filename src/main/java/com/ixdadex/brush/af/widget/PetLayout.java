/*
 * Wraps the pet_layout resource in a LinearLayout and exposes three of its child views. Every
 * constructor calls init, so the children exist however the view is created.
 */
package com.ixdadex.brush.af.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdadex.brush.af.R;

public class PetLayout extends LinearLayout {

    private LinearLayout ll_my_pet_raise;
    private View view;
    private ImageView img_pet_expression;
    private ImageView img_energy_bar;

    public PetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PetLayout(Context context) {
        super(context);
        init();
    }
   public void init() {

       // With a null parent the inflated root's layout_ attributes are not applied; addView then
       // gives it this LinearLayout's default layout params.
       view = LinearLayout.inflate(getContext(), R.layout.pet_layout, null);
       ll_my_pet_raise = (LinearLayout) view.findViewById(R.id.ll_my_pet_raise);
       img_pet_expression = (ImageView) view.findViewById(R.id.img_pet_expression);
       img_energy_bar = (ImageView) view.findViewById(R.id.img_energy_bar);
       addView(view);
    }

    public LinearLayout getLl_my_pet_raise() {
        return ll_my_pet_raise;
    }

    /**
     * Setters only replace the stored reference; the view tree keeps the originally inflated
     * children.
     */
    public void setLl_my_pet_raise(LinearLayout ll_my_pet_raise) {
        this.ll_my_pet_raise = ll_my_pet_raise;
    }

    public ImageView getImg_pet_expression() {
        return img_pet_expression;
    }

    public void setImg_pet_expression(ImageView img_pet_expression) {
        this.img_pet_expression = img_pet_expression;
    }

    public ImageView getImg_energy_bar() {
        return img_energy_bar;
    }

    public void setImg_energy_bar(ImageView img_energy_bar) {
        this.img_energy_bar = img_energy_bar;
    }
}
