/*
 * Binds a list of game grid objects to cells inflated from a layout the caller chooses, and reuses
 * cell views through a ViewHolder stored in each view's tag. Each bind copies the object's text,
 * colours, visibility and optional fixed height onto the cell. It then attaches click listeners
 * that pick a per-game handler from the runtime type of the game fragment. Most handlers mark the
 * item unclickable in the shared list, then call the fragment's answer check and tile animation.
 * Draggable cells in the Sudoku fragment also get a drag listener that highlights the cell and
 * passes dropped text to the fragment.
 */
package com.pellalin.braingames.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_CountUp;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_Matching;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_Sudoku;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Block;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Changing_Colors;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Changing_Icons;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Sequence;
import com.pellalin.braingames.fragments_games.Fragment_Game_Speed_Find;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Homonyms;
import com.pellalin.braingames.fragments_games.Parent_Game_Core;
import com.pellalin.braingames.shared.MyLogger;
import com.pellalin.braingames.shared.Utility;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;

public class ClickableGamesGridViewAdapter extends BaseAdapter {
    /**
     * Shared with the caller. Click handlers change its items in place through
     * setClickable(false), so later binds and clicks see the change.
     */
    public List<Parent_Game_Core.GridObject> mListData;
    public LayoutInflater mLayoutInflater;
    MyLogger mLogger;
    /**
     * Layout resource inflated for each new cell. It must contain list_cell and
     * list_cell_hidden_id, while lblCellText and btnCellText are optional because getView
     * null-checks them.
     */
    int mLayoutCell;
    /**
     * Game fragment used to dispatch clicks. If it is null, every instanceof test fails, so no
     * game handler runs.
     */
    private Parent_Game_Core FRAGMENT;
    /**
     * Used to resolve the colour resource ids held by grid objects. The constructors cast the
     * context, so a context that is not a ContextWrapper throws ClassCastException.
     */
    private ContextWrapper mMainContext;
    /**
     * -1 keeps the height the layout gives the cell. Only the six-argument constructor sets a
     * positive value.
     */
    int mCellHeight = -1;

    /**
     * Variant that forces every cell to pCellHeight pixels.
     */
    public ClickableGamesGridViewAdapter(Context context, List results, MyLogger logger, int pLayoutCell, int pCellHeight, Parent_Game_Core fragment) {
        mListData = results;
        mLayoutInflater = LayoutInflater.from(context);
        mLogger = logger;
        mLayoutCell = pLayoutCell;
        FRAGMENT = fragment;
        mCellHeight = pCellHeight;
        mMainContext = ((ContextWrapper) context);
    }

    /**
     * Variant without a height, so mCellHeight stays -1 and cells keep their layout height.
     */
    public ClickableGamesGridViewAdapter(Context context, List results, MyLogger logger, int pLayoutCell, Parent_Game_Core fragment) {
        mListData = results;
        mLayoutInflater = LayoutInflater.from(context);
        mLogger = logger;
        mLayoutCell = pLayoutCell;
        FRAGMENT = fragment;

        mMainContext = ((ContextWrapper) context);
    }

    @Override
    public int getCount() {
        // The list must be non-null.
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // attachToRoot is false because the grid adds the returned view itself.
            convertView = mLayoutInflater.inflate(mLayoutCell, parent, false);
            holder = new ViewHolder();
            // Set only when the view is created, so a recycled view keeps the position it was
            // first built for.
            holder.listViewPosition = position;

            holder.dataCell = convertView.findViewById(R.id.list_cell);
            holder.id = convertView.findViewById(R.id.list_cell_hidden_id);
            holder.lblGridText = convertView.findViewById(R.id.lblCellText);
            holder.btnGridText = convertView.findViewById(R.id.btnCellText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the anonymous listeners below can capture it. The list holds this same object,
        // so mListData.get(position) and mObject refer to one item.
        final Parent_Game_Core.GridObject mObject = mListData.get(position);

        holder.id.setText(String.valueOf(mObject.getId()));

        // Text goes to whichever of the label or button the layout has. If both exist, both get
        // it.
        try {
            if (holder.lblGridText != null) {
                holder.lblGridText.setText(mObject.getText());
            }
            if (holder.btnGridText != null) {

                holder.btnGridText.setText(mObject.getText());
            }
        } catch (Exception e) {
            mLogger.Log_Error(e);
        }
        try {
            // A non-positive height leaves the layout's height as it is.
            if (mCellHeight > 0) {
                ViewGroup.LayoutParams params = holder.dataCell.getLayoutParams();
                params.height = mCellHeight;
                holder.dataCell.setLayoutParams(params);
            }
        } catch (Exception e) {
            mLogger.Log_Error(e);
        }

        try {
            // Colour fields hold resource ids, and -1 means keep the layout's colour. The id is
            // resolved through ContextCompat against mMainContext.
            if (mObject.getColor() != -1) {
                if (holder.lblGridText != null) {
                    holder.lblGridText.setTextColor(ContextCompat.getColor(mMainContext, mObject.getColor()));
                }
                if (holder.btnGridText != null) {
                    holder.btnGridText.setTextColor(ContextCompat.getColor(mMainContext, mObject.getColor()));
                }
            }
            // A layout with a label only colours the cell. A layout with just a button also tints
            // and colours the button. If both exist, the first branch wins and the button is left
            // alone.
            if (mObject.getBackgroundColor() != -1 && holder.lblGridText != null) {
                holder.dataCell.setBackgroundColor(ContextCompat.getColor(mMainContext, mObject.getBackgroundColor()));
            } else if (mObject.getBackgroundColor() != -1 && holder.btnGridText != null) {
                holder.dataCell.setBackgroundColor(ContextCompat.getColor(mMainContext, mObject.getBackgroundColor()));
                holder.btnGridText.setSupportBackgroundTintList(ContextCompat.getColorStateList(mMainContext, mObject.getBackgroundColor()));
                holder.btnGridText.setBackgroundColor(ContextCompat.getColor(mMainContext, mObject.getBackgroundColor()));
            }
        } catch (Exception e) {
            mLogger.Log_Error(e);
        }
        // -1 leaves the current visibility. Any other value is passed straight to setVisibility,
        // so it must be one of the View visibility constants.
        if (mObject.getVisibility() != -1) {
            holder.dataCell.setVisibility(mObject.getVisibility());
        }

        // Only the two changing-tile games flip cells while binding, and only for objects flagged
        // for animation.
        if (mObject.isDoCellAnimation() && FRAGMENT != null) {
            if (FRAGMENT instanceof Fragment_Game_Memory_Changing_Colors) {
                ((Fragment_Game_Memory_Changing_Colors) FRAGMENT).doObjectAnimation_FlipX_To_Half(mObject, holder.dataCell, 300);
            }
            if (FRAGMENT instanceof Fragment_Game_Memory_Changing_Icons) {
                ((Fragment_Game_Memory_Changing_Icons) FRAGMENT).doObjectAnimation_FlipX_To_Half(mObject, holder.dataCell, holder.lblGridText, 300);
            }
        }

        // Used only in the log lines below, to tell apart clicks on views from different binds.
        final int iRnd = Utility.random_Number(0, 9999999);

        // The button routes clicks for Count Up, Block Memory and Sequence Memory. A clickable
        // child takes the tap, so the cell listener below does not also run for it.
        if (holder.btnGridText != null) {
            final ViewHolder finalViewHolder = holder;
            holder.btnGridText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLogger.Log_Info("BUTTON Cell Clicked: " + iRnd);
                    if (FRAGMENT instanceof Fragment_Game_Logic_CountUp) {
                        doFragmentCountUpClick(mObject, finalViewHolder, position);
                    }

                    if (FRAGMENT instanceof Fragment_Game_Memory_Block) {
                        doFragmentBlockMemoryClick(mObject, finalViewHolder, position);
                    }
                    if (FRAGMENT instanceof Fragment_Game_Memory_Sequence) {
                        doFragmentSequenceMemoryClick(mObject, finalViewHolder, position);
                    }
                }
            });
        }

        // The label routes clicks for Matching, Speed Find, Changing Colors, Changing Icons and
        // Homonyms.
        if (holder.lblGridText != null) {
            final ViewHolder finalViewHolder = holder;
            holder.lblGridText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLogger.Log_Info("TEXT Cell Clicked: " + iRnd);

                    if (FRAGMENT instanceof Fragment_Game_Logic_Matching) {
                        doFragmentMatchingClick(mObject, finalViewHolder, position);
                    }

                    if (FRAGMENT instanceof Fragment_Game_Speed_Find) {
                        doFragmentSpeedFindClick(mObject, finalViewHolder, position);
                    }
                    if (FRAGMENT instanceof Fragment_Game_Memory_Changing_Colors) {
                        doFragmentChangingColorsClick(mObject, finalViewHolder, position);
                    }
                    if (FRAGMENT instanceof Fragment_Game_Memory_Changing_Icons) {
                        doFragmentChangingIconsClick(mObject, finalViewHolder, position);
                    }
                    if (FRAGMENT instanceof Fragment_Game_Word_Homonyms) {
                        doFragmentHomonymsClick(mObject, finalViewHolder, position);
                    }
                }
            });
        }

        final ViewHolder finalViewHolder = holder;
        // The cell listener covers all seven click games, so a tap on the cell outside its child
        // view still reaches the right handler.
        holder.dataCell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalViewHolder.id.getText().toString();

                mLogger.Log_Info("DATA Cell Clicked: " + iRnd);

                if (FRAGMENT instanceof Fragment_Game_Logic_CountUp) {
                    doFragmentCountUpClick(mObject, finalViewHolder, position);
                }

                if (FRAGMENT instanceof Fragment_Game_Logic_Matching) {
                    doFragmentMatchingClick(mObject, finalViewHolder, position);
                }

                if (FRAGMENT instanceof Fragment_Game_Speed_Find) {
                    doFragmentSpeedFindClick(mObject, finalViewHolder, position);
                }

                if (FRAGMENT instanceof Fragment_Game_Memory_Block) {
                    doFragmentBlockMemoryClick(mObject, finalViewHolder, position);
                }
                if (FRAGMENT instanceof Fragment_Game_Memory_Sequence) {
                    doFragmentSequenceMemoryClick(mObject, finalViewHolder, position);
                }
                if (FRAGMENT instanceof Fragment_Game_Memory_Changing_Colors) {
                    doFragmentChangingColorsClick(mObject, finalViewHolder, position);
                }
                if (FRAGMENT instanceof Fragment_Game_Memory_Changing_Icons) {
                    doFragmentChangingIconsClick(mObject, finalViewHolder, position);
                }
                if (FRAGMENT instanceof Fragment_Game_Word_Homonyms) {
                    doFragmentHomonymsClick(mObject, finalViewHolder, position);
                }
            }

        });
        // Only draggable cells in the Sudoku game get a drag listener; a recycled view drops any
        // listener it got from an earlier draggable item.
        if (mObject.isDraggable() && FRAGMENT instanceof Fragment_Game_Logic_Sudoku) {
            holder.dataCell.setOnDragListener(new MyDragListener(mObject, finalViewHolder));
        } else {
            holder.dataCell.setOnDragListener(null);
        }
        // Returned whether it is new or recycled, now fully rebound to this position.
        return convertView;
    }

    /**
     * Unlike the memory handlers, this one does not clear the item's clickable flag. Repeat taps
     * are limited only by the fragment's mCanAnswer.
     */
    private void doFragmentHomonymsClick(Parent_Game_Core.GridObject object, final ViewHolder finalViewHolder, final int position) {
        if (object.isClickable()) {
            if (((Fragment_Game_Word_Homonyms) FRAGMENT).mCanAnswer) {
                ((Fragment_Game_Word_Homonyms) FRAGMENT).doTileClick(finalViewHolder.dataCell, object);
            }
        }
    }

    /**
     * Do the Changing Icons click event
     */
    private void doFragmentChangingIconsClick(Parent_Game_Core.GridObject object, final ViewHolder finalViewHolder, final int position) {
        // The flag is cleared before the answer check, so a second tap on the same tile is ignored
        // until something sets it clickable again. Only a correct answer plays the tile animation.
        if (object.isClickable()) {
            if (((Fragment_Game_Memory_Changing_Icons) FRAGMENT).mCanAnswer) {
                mListData.get(position).setClickable(false);
                ((Fragment_Game_Memory_Changing_Icons) FRAGMENT).doCheckAnswer(object.getId());

                if (object.isCorrectAnswer()) {
                    ((Fragment_Game_Memory_Changing_Icons) FRAGMENT).doTileAnimation(finalViewHolder.dataCell);
                }
            }
        }
    }

    /**
     * Do the Changing Colors click event
     */
    private void doFragmentChangingColorsClick(Parent_Game_Core.GridObject object, final ViewHolder finalViewHolder, final int position) {
        // Same flow as Changing Icons: clear the flag, check by id, and animate only a correct
        // tile.
        if (object.isClickable()) {
            if (((Fragment_Game_Memory_Changing_Colors) FRAGMENT).mCanAnswer) {
                mListData.get(position).setClickable(false);
                ((Fragment_Game_Memory_Changing_Colors) FRAGMENT).doCheckAnswer(object.getId());

                if (object.isCorrectAnswer()) {
                    ((Fragment_Game_Memory_Changing_Colors) FRAGMENT).doTileAnimation(finalViewHolder.dataCell);
                }
            }
        }
    }

    /**
     * Do the sequence Memory click event
     */
    private void doFragmentSequenceMemoryClick(Parent_Game_Core.GridObject object, final ViewHolder finalViewHolder, final int position) {
        // Same flow: checks by object id, and only correct tiles animate.
        if (object.isClickable()) {
            if (((Fragment_Game_Memory_Sequence) FRAGMENT).mCanAnswer) {
                mListData.get(position).setClickable(false);
                ((Fragment_Game_Memory_Sequence) FRAGMENT).doCheckAnswer(object.getId());

                if (object.isCorrectAnswer()) {
                    ((Fragment_Game_Memory_Sequence) FRAGMENT).doTileAnimation(finalViewHolder.dataCell);
                }
            }
        }
    }

    /**
     * Do the block Memory click event
     */

    private void doFragmentBlockMemoryClick(Parent_Game_Core.GridObject object, final ViewHolder finalViewHolder, final int position) {
        // Same flow: checks by object id, and only correct tiles animate.
        if (object.isClickable()) {
            if (((Fragment_Game_Memory_Block) FRAGMENT).mCanAnswer) {
                mListData.get(position).setClickable(false);
                ((Fragment_Game_Memory_Block) FRAGMENT).doCheckAnswer(object.getId());

                if (object.isCorrectAnswer()) {
                    ((Fragment_Game_Memory_Block) FRAGMENT).doTileAnimation(finalViewHolder.dataCell);
                }
            }
        }
    }
    /*-----------------------------------------------------------------------------*/

    /**
     * Do the Speed Find click event
     */
    private void doFragmentSpeedFindClick(Parent_Game_Core.GridObject object, final ViewHolder finalViewHolder, final int position) {
        // Rotates the tapped cell, then checks the answer by the object's text rather than its id.
        if (object.isClickable() && ((Fragment_Game_Speed_Find) FRAGMENT).mCanAnswer) {
            mListData.get(position).setClickable(false);
            ((Fragment_Game_Speed_Find) FRAGMENT).doObjectAnimation_Rotate(finalViewHolder.dataCell, 2000);
            ((Fragment_Game_Speed_Find) FRAGMENT).doCheckAnswer(object.getText());
        }
    }
    /*-----------------------------------------------------------------------------*/

    /**
     * Do the Matching click event
     */
    private void doFragmentMatchingClick(Parent_Game_Core.GridObject object, final ViewHolder finalViewHolder, final int position) {
        // There is no mCanAnswer gate here. Any clickable tile is hidden, then checked by its
        // text.
        if (object.isClickable()) {
            mListData.get(position).setClickable(false);
            ((Fragment_Game_Logic_Matching) FRAGMENT).doTileHideAnimation(finalViewHolder.dataCell);
            ((Fragment_Game_Logic_Matching) FRAGMENT).doCheckAnswer(object.getText());
        }
    }

    /*-----------------------------------------------------------------------------*/

    /**
     * Do the Count Up click event
     */
    private void doFragmentCountUpClick(Parent_Game_Core.GridObject object, final ViewHolder finalViewHolder, final int position) {
        // Hides the tile, then checks it by its number, so tiles are compared by numeric value.
        if (object.isClickable()) {
            mListData.get(position).setClickable(false);
            ((Fragment_Game_Logic_CountUp) FRAGMENT).doTileHideAnimation(finalViewHolder.dataCell);
            ((Fragment_Game_Logic_CountUp) FRAGMENT).doCheckAnswer(object.getNumber());
        }
    }

    /**
     * Class used to store the data cells
     *
     */
    public static class ViewHolder {
        /**
         * Null when the cell layout has no lblCellText.
         */
        public IconTextView lblGridText;
        /**
         * Null when the cell layout has no btnCellText.
         */
        public AppCompatButton btnGridText;
        /**
         * Hidden view holding the object's id as text.
         */
        TextView id;
        /**
         * Root cell view that takes the size, background, visibility and cell-level listeners.
         */
        public ConstraintLayout dataCell;
        int listViewPosition = 0;
    }

    /**
     * This class is the Drag Adapter class for SUDOKU
     */

    class MyDragListener implements View.OnDragListener {
        /**
         * Captured when the listener is created, so a drop applies to the item bound at that
         * moment.
         */
        Parent_Game_Core.GridObject mObject;
        ViewHolder holder;

        public MyDragListener(Parent_Game_Core.GridObject object, ViewHolder pHolder) {
            this.mObject = object;
            this.holder = pHolder;
        }

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {

            // ENTERED and EXITED reach only this cell. ENDED reaches every cell that returned true
            // to STARTED.
            int action = dragEvent.getAction();

            switch (action) {
                // Nothing happens here, but the true returned below tells Android this cell wants
                // the rest of the drag's events.
                case DragEvent.ACTION_DRAG_STARTED:
                    // do nothing
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    if (FRAGMENT instanceof Fragment_Game_Logic_Sudoku) {
                        // Highlights the cell under the drag with the fragment's selected colour.
                        view.setBackgroundColor(ContextCompat.getColor(mMainContext, ((Fragment_Game_Logic_Sudoku) FRAGMENT).mSelectedColor));
                    }
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    if (FRAGMENT instanceof Fragment_Game_Logic_Sudoku) {
                        // Restores the blank colour when the drag leaves without dropping.
                        view.setBackgroundColor(ContextCompat.getColor(mMainContext, ((Fragment_Game_Logic_Sudoku) FRAGMENT).mBlankTileColor));
                    }
                    break;
                // Expects the drag to carry ClipData whose first item holds the dropped value as
                // text.
                case DragEvent.ACTION_DROP:
                    if (FRAGMENT instanceof Fragment_Game_Logic_Sudoku) {
                        ((Fragment_Game_Logic_Sudoku) FRAGMENT).doDrop(dragEvent.getClipData().getItemAt(0).getText().toString(), holder, mObject);
                    }
                    break;
                // Resets every listening cell to the blank colour, including the drop target, once
                // the drag finishes anywhere.
                case DragEvent.ACTION_DRAG_ENDED:

                    if (FRAGMENT instanceof Fragment_Game_Logic_Sudoku) {
                        view.setBackgroundColor(ContextCompat.getColor(mMainContext, ((Fragment_Game_Logic_Sudoku) FRAGMENT).mBlankTileColor));
                    }
                    break;
            }
            // True for every action, including STARTED, which keeps this cell registered for the
            // whole drag.
            return true;
        }

    }

}
