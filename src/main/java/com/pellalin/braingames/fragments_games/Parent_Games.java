/*
 * Abstract base for the game fragments, holding the root view and the games activity and requiring
 * each subclass to handle back presses, instruction closing and state loading. It builds, on first
 * use, a paged instructions dialog from the current game's instructions, keeping the radio
 * indicators, the pager and the Play/Next button text in step with each other. Cancelling the
 * dialog resets it to the first page and calls doInstructionsClosed. It also sets up a toolbar
 * whose back arrow sends the user home. Subclasses must assign mRootView and mActivityHome before
 * calling setup_Instructions or setup_ToolNavigation.
 */
package com.pellalin.braingames.fragments_games;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.adapters.InstructionListAdapter;
import com.pellalin.braingames.fragments.Parent_Fragment;

public abstract class Parent_Games extends Parent_Fragment {

	// ******************************************************************************************************************************
	// ********************************           SCREEN/ACTIVITY METHODS           *************************************************
	// ******************************************************************************************************************************
	protected View mRootView;
	protected GamesActivity mActivityHome;

	//Pop-Up Dialogs - Instructions
	Dialog mInstructionsDialog;

	public abstract boolean onBackPressed();

	/**
	 * Called from the dialog's cancel listener, which the Play button triggers on the last page.
	 */
	public abstract void doInstructionsClosed();

	public abstract void loadFragmentState();


	/**
	 * Setup Instruction Dialog.
	 */
	public void setup_Instructions() {

		// ****** custom dialog for instructions form ********************************************
		mInstructionsDialog = new Dialog(getActivity());
		// The title bar is removed because the layout carries its own title label.
		mInstructionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInstructionsDialog.setContentView(R.layout.pop_game_instructions);

		// *** Controls ****************************************************************************
		final TextView btnInstructionPlayNext = (TextView) mInstructionsDialog.findViewById(R.id.btnPlay);
		final TextView lblInstructionsTitle = (TextView) mInstructionsDialog.findViewById(R.id.lblHtmlInstructions_Title);
		final RadioGroup instructionRB = (RadioGroup) mInstructionsDialog.findViewById(R.id.instructionRB);
		final ViewPager instructionViewPager = (ViewPager) mInstructionsDialog.findViewById(R.id.instructionViewPager);

		lblInstructionsTitle.setText(getString(R.string.game_instruction_title));

		// Hide if not needed
		switch (mActivityHome.getGame().getInstructions().size()){
			// The layout offers five indicators: 1 page hides the whole group, 3 pages hide Rb4
			// and Rb5, and 5 or more pages hide nothing.
			case 1:
				instructionRB.setVisibility(View.GONE);
				break;
			case 2:
				mInstructionsDialog.findViewById(R.id.instructionRb3).setVisibility(View.GONE);
				mInstructionsDialog.findViewById(R.id.instructionRb4).setVisibility(View.GONE);
				mInstructionsDialog.findViewById(R.id.instructionRb5).setVisibility(View.GONE);
				break;
			case 3:
				mInstructionsDialog.findViewById(R.id.instructionRb4).setVisibility(View.GONE);
				mInstructionsDialog.findViewById(R.id.instructionRb5).setVisibility(View.GONE);
				break;
			case 4:
				mInstructionsDialog.findViewById(R.id.instructionRb5).setVisibility(View.GONE);
				break;
		}

		// Pages come straight from the game's instruction list, so the page count equals the list
		// size.
		instructionViewPager.setAdapter(new InstructionListAdapter(mActivityHome,mActivityHome.getGame().getInstructions(), mLogger));
		instructionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				try {

					// Page index 0 to 4 maps to the matching indicator; a higher index leaves the
					// checked indicator unchanged.
					switch (position) {

						case 0:
							instructionRB.check(R.id.instructionRb1);
							break;
						case 1:
							instructionRB.check(R.id.instructionRb2);
							break;
						case 2:
							instructionRB.check(R.id.instructionRb3);
							break;
						case 3:
							instructionRB.check(R.id.instructionRb4);
							break;
						case 4:
							instructionRB.check(R.id.instructionRb5);
							break;
					}

					updateInstructionBtnText(instructionViewPager, btnInstructionPlayNext);


				} catch (Exception e) {
					mLogger.Log_Error(e);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Starts the dialog on the first page.
		instructionViewPager.setCurrentItem(0, true);

		// *** Events ****************************************************************************

		// *** Page indicators *******
		instructionRB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				try {

					// The reverse mapping lets a tap on an indicator move the pager to that page.
					switch (checkedId) {
						case R.id.instructionRb1:
							instructionViewPager.setCurrentItem(0, true);
							break;
						case R.id.instructionRb2:
							instructionViewPager.setCurrentItem(1, true);
							break;
						case R.id.instructionRb3:
							instructionViewPager.setCurrentItem(2, true);
							break;
						case R.id.instructionRb4:
							instructionViewPager.setCurrentItem(3, true);
							break;
						case R.id.instructionRb5:
							instructionViewPager.setCurrentItem(4, true);
							break;
					}

					updateInstructionBtnText(instructionViewPager, btnInstructionPlayNext);

				} catch (Exception e) {
					mLogger.Log_Error(e);
				}
			}
		});

			// Sets the initial label before any page change has happened.
			updateInstructionBtnText(instructionViewPager, btnInstructionPlayNext);

		// *** Button ***
		btnInstructionPlayNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// When the fragment is no longer attached, the dialog is dismissed.
				if(!isAdded()) // dismiss if it is not attached
					if(mInstructionsDialog != null) mInstructionsDialog.dismiss(); //safely dismiss

				try {

					// Example with 3 pages: on item 2, 2 + 1 >= 3, so the dialog closes; on item 1
					// it moves to page 2.
					if (instructionViewPager.getCurrentItem() + 1 >= mActivityHome.getGame().getInstructions().size()) {

						btnInstructionPlayNext.setText(getString(R.string.game_instructions_play));
						hide_Instruction();
						// cancel triggers the cancel listener, which resets to page 0 and calls
						// doInstructionsClosed once.
						mInstructionsDialog.cancel();

					} else {

						// Update View and text
						instructionViewPager.setCurrentItem(instructionViewPager.getCurrentItem() + 1, true);
						updateInstructionBtnText(instructionViewPager, btnInstructionPlayNext);
					}

				} catch (Exception e) {
					mLogger.Log_Error(e);
					// On any error the dialog is closed so the user is not left stuck in it.
					if (mInstructionsDialog != null) mInstructionsDialog.dismiss();
				}

			}
		});

		// If popup is dismiss restart instructions.
		mInstructionsDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {

				// The pager is reset only while the fragment is attached, but doInstructionsClosed
				// is called in every case.
				if(mInstructionsDialog != null && isAdded()){

					instructionViewPager.setCurrentItem(0, true);
					updateInstructionBtnText(instructionViewPager, btnInstructionPlayNext);
				}

				doInstructionsClosed();
			}
		});
	}

	private void updateInstructionBtnText( ViewPager instructionViewPager, TextView btnInstructionPlayNext ){

		// Shows Play on a single page or on the last page, otherwise Next; with 4 pages, item 3
		// gives 3 + 1 == 4, so Play.
		if(mActivityHome.getGame().getInstructions().size() == 1 || instructionViewPager.getCurrentItem() + 1 == mActivityHome.getGame().getInstructions().size())
			btnInstructionPlayNext.setText(getString(R.string.game_instructions_play));
		else
			btnInstructionPlayNext.setText(getString(R.string.game_instructions_next));
	}

	public void show_Instruction() {

		// Built once and reused, so the pager keeps its page between shows unless the cancel
		// listener reset it.
		if (mInstructionsDialog == null) {
			setup_Instructions();
		}

		mInstructionsDialog.show();

	}

	public void hide_Instruction() {

		if (mInstructionsDialog != null) {
			mInstructionsDialog.dismiss();
		}
	}

	protected boolean isInstructionDialogShowing() {
		// Requires the dialog to exist, which means show_Instruction or setup_Instructions must
		// have run first.
		return mInstructionsDialog.isShowing();
	}

    public void setup_ToolNavigation(String title) {

        // Create a Tool bar to display header navigation
        Toolbar myToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        // Layouts without a toolbar are skipped silently.
        if (myToolbar != null) {

            ((AppCompatActivity) getActivity()).setSupportActionBar(myToolbar);

            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

            myToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

            // The navigation arrow sends the user home instead of popping the back stack.
            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Handle navigation click
                    mActivityHome.sendUserHome();
                }
            });

            //Title
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

}
