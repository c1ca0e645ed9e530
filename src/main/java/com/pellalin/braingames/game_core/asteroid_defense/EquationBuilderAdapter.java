/*
 * Supplies the three pages the player uses to enter an equation: a digit keypad on pages 0 and 2
 * and an operator panel on page 1. Every button forwards its input to the fragment's
 * updateEquationStatus, either a digit with a null operator or -1 with an operator, so the
 * fragment owns the equation state. Keypad digits are shown or hidden according to
 * numbersAllowedInEquationBuilder as it stands when a page is instantiated. holdingArray holds the
 * holders of live pages, added on instantiate and removed on destroy.
 */
package com.pellalin.braingames.game_core.asteroid_defense;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellalin.braingames.R;
import com.pellalin.braingames.fragments_games.Fragment_Game_Math_Asteroids;
import com.pellalin.braingames.shared.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class EquationBuilderAdapter extends PagerAdapter {
    private LayoutInflater mLayoutInflater;
    private ContextWrapper mContext;
    private MyLogger mLogger;
    private Fragment_Game_Math_Asteroids frag;

    List<ViewHolder> holdingArray = new ArrayList<>();
    ViewGroup group;

    /**
     * Gathers one page's views; the holder is stored both as the page view's tag and in
     * holdingArray.
     */
    static public class ViewHolder {
        ConstraintLayout boxNumbers, boxOperands;
        AppCompatButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
        AppCompatButton btnAdd, btnSub, btnDiv, btnMult;
        int listViewPosition = 0;
    }

    /**
     * The context is cast to ContextWrapper, so any other kind of Context throws
     * ClassCastException here.
     */
    public EquationBuilderAdapter(Context context, Fragment_Game_Math_Asteroids frag, MyLogger logger) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mLogger = logger;
        this.mContext = (ContextWrapper) context;
        this.frag = frag;
    }

    @Override
    public int getCount() {
        // The page count is fixed at three: keypad, operator panel, keypad.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup group, final int listViewPosition) {
        // The view is inflated unattached (false) because it is added to the container explicitly
        // at the end of this method.
        View itemView = mLayoutInflater.inflate(R.layout.cell_math_asteroid_entry, group, false);

        // <editor-fold defaultstate="collapsed" desc="setup view holder">
        final ViewHolder holder = new ViewHolder();
        holder.listViewPosition = listViewPosition;

        holder.btn1 = (AppCompatButton) itemView.findViewById(R.id.btnOne);
        holder.btn2 = (AppCompatButton) itemView.findViewById(R.id.btnTwo);
        holder.btn3 = (AppCompatButton) itemView.findViewById(R.id.btnThree);
        holder.btn4 = (AppCompatButton) itemView.findViewById(R.id.btnFour);
        holder.btn5 = (AppCompatButton) itemView.findViewById(R.id.btnFive);
        holder.btn6 = (AppCompatButton) itemView.findViewById(R.id.btnSix);
        holder.btn7 = (AppCompatButton) itemView.findViewById(R.id.btnSeven);
        holder.btn8 = (AppCompatButton) itemView.findViewById(R.id.btnEight);
        holder.btn9 = (AppCompatButton) itemView.findViewById(R.id.btnNine);

        holder.btnAdd = (AppCompatButton) itemView.findViewById(R.id.btnOperandAddition);
        holder.btnSub = (AppCompatButton) itemView.findViewById(R.id.btnOperandSubtraction);
        holder.btnDiv = (AppCompatButton) itemView.findViewById(R.id.btnOperandDivision);
        holder.btnMult = (AppCompatButton) itemView.findViewById(R.id.btnOperandMultiplication);

        holder.boxNumbers = (ConstraintLayout) itemView.findViewById(R.id.cellBoxNumericKeypad);
        holder.boxOperands = (ConstraintLayout) itemView.findViewById(R.id.cellBoxOperands);

        // Tagging the view with its holder lets destroyItem find the holder and remove it from
        // holdingArray.
        itemView.setTag(holder);
        // </editor-fold>

        //If the position is the first or third position, then show the number key pad.  Otherwise, show the operand panel
        if (listViewPosition == 2 | listViewPosition == 0) {
            // Both panels exist on every page and only their visibility differs, so every holder
            // field is filled whatever the position.
            holder.boxNumbers.setVisibility(View.VISIBLE);
            holder.boxOperands.setVisibility(View.INVISIBLE);

            // A digit button is visible only when the current puzzle allows that digit. This check
            // runs only here, so a page keeps the digit set it was built with.
            holder.btn1.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(1) ? View.VISIBLE : View.INVISIBLE);
            holder.btn2.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(2) ? View.VISIBLE : View.INVISIBLE);
            holder.btn3.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(3) ? View.VISIBLE : View.INVISIBLE);
            holder.btn4.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(4) ? View.VISIBLE : View.INVISIBLE);
            holder.btn5.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(5) ? View.VISIBLE : View.INVISIBLE);
            holder.btn6.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(6) ? View.VISIBLE : View.INVISIBLE);
            holder.btn7.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(7) ? View.VISIBLE : View.INVISIBLE);
            holder.btn8.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(8) ? View.VISIBLE : View.INVISIBLE);
            holder.btn9.setVisibility(frag.mGame.numbersAllowedInEquationBuilder.contains(9) ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.boxNumbers.setVisibility(View.INVISIBLE);
            holder.boxOperands.setVisibility(View.VISIBLE);
        }

        // <editor-fold defaultstate="collapsed" desc="Set button click events">
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(1, null);
            }
        });
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(2, null);
            }
        });
        holder.btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(3, null);
            }
        });
        holder.btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(4, null);
            }
        });
        holder.btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(5, null);
            }
        });
        holder.btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(6, null);
            }
        });
        holder.btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(7, null);
            }
        });
        holder.btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(8, null);
            }
        });
        holder.btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(9, null);
            }
        });

        // Operator buttons pass -1 as the digit together with their operator.
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(-1, EquationBuilder.OPERATOR_TYPE.ADDITION);
            }
        });
        holder.btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(-1, EquationBuilder.OPERATOR_TYPE.SUBTRACTION);
            }
        });
        holder.btnDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(-1, EquationBuilder.OPERATOR_TYPE.DIVISION);
            }
        });
        holder.btnMult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.updateEquationStatus(-1, EquationBuilder.OPERATOR_TYPE.MULTIPLICATION);
            }
        });
        // </editor-fold>

        group.addView(itemView);
        // Only the most recent container and the holders of the pages in place are kept;
        // destroyItem drops a page and its holder.
        this.group = group;
        holdingArray.add(holder);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        // getTag returns the holder set in instantiateItem, and List.remove(Object) drops that
        // holder by equality.
        collection.removeView((View) view);
        holdingArray.remove(((View) view).getTag());
    }

}
