/*
 * Admin screen with one button that writes an HTML page fragment for every game into one text file
 * in public external storage. onCreateView inflates the layout, keeps the hosting AdminActivity
 * and wires the button in setup_Controls. A click checks storage permission through that activity
 * and then runs dumpHTML. dumpHTML walks GamesFactory.getAllGames(), using getFileName for
 * drawable file names, getWebPreview for a preview image per game type and capitalizeFirstLetter
 * for the category heading. Success and failure are both reported through the activity's snack
 * message.
 */
package com.pellalin.braingames.fragments_admin;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.AdminActivity;
import com.pellalin.braingames.fragments_main.Parent_Main;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.GamesFactory;
import com.pellalin.braingames.game_core.Instruction;
import com.pellalin.braingames.shared.Utility;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public class Fragment_Admin_Dumps extends Parent_Main {
    /**
     * Tag used in the load log line and in the error dialog title.
     */
    private String ClassName = "Main_Dumps";
    public static Fragment_Admin_Dumps newInstance() {
        return new Fragment_Admin_Dumps();
    }
    public Fragment_Admin_Dumps() { }

    protected View mRootView;
    /**
     * Set in onCreateView, and used by the click handler and dumpHTML, so those can only run after
     * the view has been created.
     */
    private AdminActivity mActivityHome;
    public GamesFactory GAME_FACTORY;
    Button  btnDumpHtml;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_admin_dumps, container, false);

        //Log fragment loading
        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");
        // Setup failures are sent to Crashlytics and shown through the logger, and the inflated
        // root view is still returned so the layout appears.
        try {
            mActivityHome = (AdminActivity) getActivity();
            //Load controls
            setup_Controls();
        } catch (Exception e) {
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", this.ClassName + " : Loading Error", e, true);
        }
        return mRootView;
    }



    private void setup_Controls() {
        // Rebuilt on every view creation, so a recreated view gets a fresh factory for the dump to
        // iterate.
        GAME_FACTORY = new GamesFactory(getContext(), 0);


        //Button to dump the HTML of all games
        btnDumpHtml = (Button) mRootView.findViewById(R.id.btnDumpHTML);
        btnDumpHtml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without granted permissions this click only asks for them and does not dump, so
                // the admin has to tap again after granting.
                if(mActivityHome.checkExistingPermissions()){
                    dumpHTML();
                } else {
                    mActivityHome.checkPermissions();
                }
            }
        });


    }


    public void dumpHTML(){
        try {

            //Documents folder on API 19+, Downloads before that
            String directory = Environment.DIRECTORY_DOWNLOADS;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                directory = Environment.DIRECTORY_DOCUMENTS;
            }

            File folder = new File(Environment.getExternalStoragePublicDirectory(directory), "");
            // mkdirs also creates any missing parent folders.
            if(!folder.exists()) folder.mkdirs();

            // The name carries only the time of day in the hh_mm_ss pattern. A later dump that
            // formats to the same string reuses the name: createNewFile then returns false and
            // FileWriter truncates the old file.
            String filename = "BrainiaHTMLDump_" + Utility.Date_ToStringFormat(new Date(), "hh_mm_ss") +".txt";
            File myFile = new File(folder, filename);
            myFile.createNewFile();

            FileWriter myOutWriter = new FileWriter(myFile);
            //loop through all games
            for (Games game: GAME_FACTORY.getAllGames()) {
                // A plain-text banner with the game name comes before each game's HTML, so the
                // snippets can be told apart in the single file.
                myOutWriter.append("\n\n\n********** " + game.getNameString(getContext()) +"**************\n\n");

                //Build description
                String descInstructions = "";
                for (Instruction instruction : game.getInstructions()) {
                    if(instruction.isShowImage() == false){
                        descInstructions = getString(instruction.getTextReference()).replace("\n","<br />");
                        break;
                    }
                }

                // Two breaks are added before it only when there is text, so games without a
                // text-only instruction get no trailing blank lines.
                if(descInstructions.isEmpty() == false){descInstructions = "<br /><br />" + descInstructions;}

                //Build Page
                myOutWriter.append("<style>\n");
                // The banner background is the game's preview drawable, referenced by bare file
                // name under the site's image folder.
                myOutWriter.append(".jumbotron{ margin-top:0px; background-image:url(/sites/sample-host.example/images/" + getFileName(game.getGameImagePreview()) + ");  }\n");
                myOutWriter.append("</style>\n\n");

                myOutWriter.append("<div class='jumbotron'>\n");
                myOutWriter.append("    <div class='content-banner-spacer'></div>\n");
                myOutWriter.append("</div>\n\n");

                myOutWriter.append("<div class='container'>\n");
                myOutWriter.append("<div class='row'>\n");
                    myOutWriter.append("<div class='col-sm-6'>\n");
                    // The screenshot name comes from the fixed per-type table in getWebPreview,
                    // not from the app's resources.
                    myOutWriter.append("    <img class='img-responsive slideshow-img' style='margin: auto' src='/sites/sample-host.example/images/" + getWebPreview(game.getGameType()) + "' alt='" + game.getNameString(mActivityHome) + " Brain Game'>\n");
                    myOutWriter.append("</div>\n");
                    myOutWriter.append("<div class='col-sm-6'>\n");
                    myOutWriter.append("    <h1>" + getString(game.getName()) + "</h1>\n");
                    // The category name is lowercased and then has its first letter uppercased, so
                    // "MEMORY" becomes "memory" and then "Memory".
                    myOutWriter.append("    <h2>"+ capitalizeFirstLetter(game.getGameCategory().getNameString(mActivityHome).toLowerCase()) + " Brain Training Game</h2>\n");
                    myOutWriter.append("    <br />\n");
                    myOutWriter.append("    <a style='' target='_blank' href='https://play.google.com/store/apps/details?id=YOUR_PLAY_STORE_APP_ID'>\n");
                    myOutWriter.append("    <img class='google_badge' alt='android brain games app' src='/sites/sample-host.example/images/google-play-badge.png'></a>\n");
                    myOutWriter.append("    <br /><br />\n");
                    myOutWriter.append("    <p>"+ getString(game.getGameIntroDescription()).replace("\n","<br />") + descInstructions + "</p>\n");
                    myOutWriter.append("</div>\n");
                myOutWriter.append("</div>\n");

                    myOutWriter.append("<div class='row instructionSpace'>\n");
                    myOutWriter.append("<div class='col-lg-12'>\n");
                    myOutWriter.append("    <h2 class='text-center'>\n");
                    myOutWriter.append("        How To Play " + game.getNameString(mActivityHome) + "\n");
                    myOutWriter.append("    </h2>\n");
                    myOutWriter.append("</div>\n");
                    myOutWriter.append("</div>\n\n");

                myOutWriter.append("<div class='row'>\n");
                    myOutWriter.append("<div class='col-sm-12'>\n");

                // Step numbers count only instructions that show an image. With instructions
                // [text, image, text, image], the output has Step 1 and Step 2, and the text-only
                // entries are skipped in this section.
                int step = 1;
                for (Instruction instruction : game.getInstructions()) {
                    if(instruction.isShowImage()){
                        myOutWriter.append("    <img class='img-responsive slideshow-img instruction-img' style='margin: auto' src='/sites/sample-host.example/images/" + getFileName(instruction.getImgReference()) + "' alt='Step " + step + ": " + game.getNameString(mActivityHome) + " Instruction'>\n");
                        myOutWriter.append("    <p class='instructionSpaceP text-center'><strong>Step " + step +  ":</strong>  " + getString(instruction.getTextReference()) + "</p>\n");
                        myOutWriter.append("    <br /><br />\n\n");
                        step +=1;
                    }
                }


                myOutWriter.append("</div>\n");
                myOutWriter.append("</div>\n\n");
                myOutWriter.append("</div>\n");
            }

            // The writer is flushed and closed after all games are written, so the snack message
            // and the media scan see the complete file.
            myOutWriter.flush();
            myOutWriter.close();

            //Message
            mActivityHome.showSnackMessage("HTML Game Dump '" + filename +"' saved to: " + myFile.getAbsolutePath());
            // Scanning registers the file with the media store so other apps and USB browsing can
            // see it. The callback only logs the scanned path and the resulting uri.
            MediaScannerConnection.scanFile(getContext(),
                    new String[]{myFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("777 ExternalStorage", "Scanned " + path + ":");
                            Log.i("777 ExternalStorage", "-> uri=" + uri);
                        }
            });
        } catch (Exception e) {
            // Any I/O or resource failure ends the whole dump, is logged, and its message is shown
            // to the admin.
            mLogger.Log_Error(e);
            mActivityHome.showSnackMessage("HTML Game Dump failed: " + e.getMessage());
        }

    }

    /**
     * Resolves the resource into a TypedValue. For a file-based resource, value.string holds its
     * path, such as "res/drawable/foo.png", and the text after the last slash ("foo.png") is
     * returned. With no slash, lastIndexOf gives -1, so the whole string is returned.
     */
    public String getFileName(int id){
        TypedValue value = new TypedValue();
        getResources().getValue(id, value, true);
        String fullPath = value.string.toString();
        return fullPath.substring(fullPath.lastIndexOf("/") + 1,fullPath.length());
    }


    /**
     * Returns null or empty input unchanged. Otherwise it uppercases only the first character and
     * leaves the rest as given, so "logic" becomes "Logic".
     */
    public String capitalizeFirstLetter(String input)
    {
        if (input == null || input.length() == 0) {return input;}
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    /**
     * Maps each game type to the preview image file name used on the web pages, and returns an
     * empty string for any type not listed in the switch.
     */
    public String getWebPreview(Games.GAME_TYPE type) {
        switch (type) {
            case SUDOKU:
                return "prev_sudoku.png";
            case G2048:
                return "prev_2048.png";
            case MINEFINDER:
                return "prev_minesweeper.png";
            case LIGHTSOUT:
                return "prev_lightsout.png";
            case REFRACTOR:
                return "prev_.png";
            case SPEED_FIND:
                return "prev_findit.png";
            case SAME_DIFFERENT:
                return "prev_samediff.png";
            case SPEED_COUNT:
                return "prev_count_all.png";
            case FOLLOW_DIRECTIONS:
                return "prev_directions.png";
            case DISTRACTION:
                return "prev_distraction.png";
            case HIGH_SPEED:
                return "prev_higher.png";
            case COUNT_UP:
                return "prev_count.png";
            case PICTURE_PERFECT:
                return "prev_pictureperfect.png";
            case PATTERN_FINDER:
                return "prev_pattern.png";
            case MATCHING_SHAPES:
                return "prev_match.png";
            case SEQUENCE_MEMORY:
                return "prev_sequence.png";
            case RECENT_MEMORY:
                return "prev_previous.png";
            case NAME_MEMORY:
                return "prev_names.png";
            case BLOCK_MEMORY:
                return "prev_block.png";
            case WORD_HOMONYMS:
                return "prev_homophones.png";
            case WORD_SIMILARITIES:
                return "prev_ant.png";
            case WORD_TYPES:
                return "prev_wtype.png";
            case WORD_COLOR:
                return "prev_wordcolor.png";
            case WORD_SCRAMBLE:
                return "prev_definition.png";
            case WORD_SPELLING_BEE:
                return "prev_spelling.png";
            case WORD_CROSS:
                return "prev_cross.png";
            case MONEY_COUNT:
                return "prev_.png";
            case NUMBER_MIRAGE:
                return "prev_math_mi.png";
            case CHANGING_ICONS:
                return "prev_s_mem.png";
            case CHANGING_COLORS:
                return "prev_c_mem.png";
            case MATH_FOCUS_ADDITION:
                return "prev_math_a.png";
            case MATH_FOCUS_SUBTRACTION:
                return "prev_math_s.png";
            case MATH_FOCUS_MULTIPLICATION:
                return "prev_math_m.png";
            case MATH_FOCUS_DIVISION:
                return "prev_math_d.png";
            case MATH_RUSH:
                return "prev_math_r.png";
            case OPERANDS:
                return "prev_math_o.png";
            case MATH_ASTEROIDS:
                return "prev_asteroids.png";
            case WORD_CREATOR:
                return "prev_.png";
            default:
                return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadFragmentState() {
    }

}
