/*
 * Builds the fixed setup for one brain game from a GAME_TYPE value. The constructor sets default
 * state, then doConfiguration runs one switch case per type. Each case fills the id, the image and
 * string resource ids, the category, the tutorial Instruction list, the web path, the coin cost,
 * the question limit and the play time. Scoring's constructor runs first, so wherever a case
 * assigns the inherited fields totalGameQuestionCount or gameTimeLength, it replaces what Scoring
 * put there. Callers read the results through getters and turn resource ids into text with a
 * Context. isEndOfGame compares the configured question limit with Scoring's currentQuestionCount.
 */
package com.pellalin.braingames.game_core;

import android.content.Context;

import com.pellalin.braingames.R;
import com.pellalin.braingames.data.model.GameScores;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.shared.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable makes Java serialization write the non-transient fields below. GameCategory,
 * Instruction, PlayerLeaderboards and GameScores must therefore also be Serializable for writing
 * to succeed. No Context is kept in a field; callers pass one to the methods that resolve strings.
 */
public class Games extends Scoring implements Serializable {

    /**
     * doConfiguration gives each GAME_TYPE its own id from 1 to 38. The ids do not follow the
     * enum's declaration order; MINEFINDER is 37 and MATH_ASTEROIDS is 38 even though both appear
     * among the early enum constants.
     */
    private int id;
    /**
     * Drawable or mipmap resource id. REFRACTOR, MONEY_COUNT and WORD_CREATOR use
     * R.mipmap.placeholder instead of a game-specific drawable.
     */
    private int gameImagePreview;
    /**
     * String resource id, not text. getNameString resolves it with a Context. The three types that
     * set no name keep the int default of 0 on a new object.
     */
    private int name;
    private int gameIntroDescription;
    /**
     * Relative path appended to URL_BASE by getGameFullUrl. REFRACTOR, MONEY_COUNT and
     * WORD_CREATOR never assign it, so they keep "/" and their full URL is just the base plus a
     * slash.
     */
    private String publicGameUrl = "/";
    private GameCategory gameCategory;
    private GAME_TYPE gameType;
    /**
     * Starts as SHOW_COINS in the constructor. After that it changes only through setGameState;
     * doConfiguration never touches it.
     */
    private GAME_STATE gameState;
    /**
     * Cost stays 1 for every type whose case does not assign it. SUDOKU, CHANGING_COLORS and
     * WORD_HOMONYMS set 2; LIGHTSOUT, G2048, MINEFINDER, MATH_RUSH, MATH_ASTEROIDS, BLOCK_MEMORY,
     * SPEED_FIND and WORD_CROSS set 3.
     */
    private int coinCost = 1;
    private int inGameInstruction; // resource id
    /**
     * Only PATTERN_FINDER, RECENT_MEMORY, BLOCK_MEMORY, NAME_MEMORY, CHANGING_ICONS,
     * CHANGING_COLORS and WORD_CROSS assign this. Every other type leaves it at 0.
     */
    private int inGameInstruction2; // resource id
    /**
     * True by default from the constructor. doConfiguration sets it to false only for REFRACTOR,
     * MONEY_COUNT and WORD_CREATOR.
     */
    private boolean gameCompleted;
    /**
     * Tutorial steps, kept in the order the case adds them. Entries built with an image resource
     * come first and a text-only entry, where present, comes last.
     */
    private List<Instruction> instructions;
    /**
     * Package-private, so classes in game_core can read or replace it directly without the getter
     * or setter.
     */
    List<PlayerLeaderboards> leaderBoardScores;
    GameScores gameScore;
    /**
     * Stays false until setCompareGameScoreAvailable is called. Nothing in this class sets it to
     * true.
     */
    private boolean compareGameScoreAvailable;
    /**
     * Has no trailing slash, because every configured publicGameUrl, including the "/" default,
     * begins with one.
     */
    public static final String URL_BASE = "https://www.mindplay.example";

    /**
     * Takes the game type that selects which switch case configures this object.
     */
    public Games(GAME_TYPE type)
    {
        // Java requires the superclass constructor to run first, so any values Scoring sets here
        // can be overwritten by doConfiguration below.
        super(type);
        this.gameState = GAME_STATE.SHOW_COINS;
        // Empty list so getLeaderBoardScores returns a list, not null, before any setter runs.
        leaderBoardScores = new ArrayList<>();
        gameScore = new GameScores();
        // Must exist before doConfiguration, whose first step calls instructions.clear() and would
        // throw a NullPointerException on a null list.
        instructions = new ArrayList<>();
        compareGameScoreAvailable = false;
        // Default for every type. The three unfinished-looking cases override it to false in
        // doConfiguration.
        gameCompleted = true;
        // Has to be assigned before the next call, because doConfiguration switches on gameType.
        this.gameType = type;
        // Runs last so every list and default above is already in place.
        doConfiguration();
    }

    /**
     * Public, so it can be called again after construction. Only the instruction list is cleared
     * first; fields a case does not assign keep their prior values. A coinCost changed through
     * setCoinCost therefore survives for a type whose case does not set coinCost, but not for one
     * that does.
     */
    public void doConfiguration()
    {
        // Clears the list in place so a repeated call does not append a second copy of the
        // instructions. Any caller still holding the list from getInstructions sees it emptied and
        // refilled.
        instructions.clear();
        // A switch over a null enum throws NullPointerException, so gameType must never be null
        // here.
        switch (gameType)
        {
            // LIGHTSOUT gets a time of 2 * 60 * 1000 = 120000 ms, two minutes. It has three
            // tutorial steps, the last text-only.
            case LIGHTSOUT:
            {
                id = 1;
                gameImagePreview = R.drawable.p_logic_lightst;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                name = R.string.game_lightsout_name;
                gameIntroDescription = R.string.game_lightsout_intro_description;
                inGameInstruction = R.string.game_lightsout_instruction_sub_1;
                publicGameUrl = "/brain-game/logic/lights-out";
                // -1 here makes isEndOfGame return false for this type whatever
                // currentQuestionCount reaches.
                totalGameQuestionCount = -1;
                coinCost = 3;
                instructions.add(new Instruction(R.string.game_lightsout_instruction_img1, R.drawable.t_lights_1,true));
                instructions.add(new Instruction(R.string.game_lightsout_instruction_img2, R.drawable.t_lights_2,true));
                instructions.add(new Instruction(R.string.game_lightsout_instruction_extra));

                // When devTimeLengthOverride is set, the assignment is skipped and the time
                // Scoring already holds stays in force. The same guard appears in most timed cases
                // below.
                if (!devTimeLengthOverride)
                    gameTimeLength = 2 * 60 * 1000;
                break;
            }
            // G2048 is one of three types that assign gameTimeLength = -1 without checking
            // devTimeLengthOverride, so the override never changes its time. MINEFINDER and
            // MATH_ASTEROIDS are the other two.
            case G2048:
            {
                id = 2;
                gameImagePreview = R.drawable.p_logic_2048;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                name = R.string.game_2048_name;
                gameIntroDescription = R.string.game_2048_intro_description;
                coinCost = 3;
                instructions.add(new Instruction(R.string.game_2048_instruction_img1, R.drawable.t_2048_1,true));
                instructions.add(new Instruction(R.string.game_2048_instruction_img2, R.drawable.t_2048_2, true));
                instructions.add(new Instruction(R.string.game_2048_instruction_extra));
                inGameInstruction = R.string.game_2048_instruction_sub_1;

                publicGameUrl = "/brain-game/logic/classic-2048";
                totalGameQuestionCount = -1;
                gameTimeLength = -1;
                gameCompleted = true;
                break;
            }
            // COUNT_UP keeps the default coin cost of 1 and runs for 90 * 1000 = 90000 ms.
            case COUNT_UP:
            {
                id = 3;
                gameImagePreview = R.drawable.p_logic_countup;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                name = R.string.game_count_up_name;
                gameIntroDescription = R.string.game_count_up_intro_description;
                instructions.add(new Instruction(R.string.game_count_up_instruction_img1, R.drawable.t_count_1,true));
                instructions.add(new Instruction(R.string.game_count_up_instruction_img2, R.drawable.t_count_2,true));

                inGameInstruction = R.string.game_count_up_instruction_sub_1;

                publicGameUrl = "/brain-game/logic/count-up";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                    gameTimeLength = 90 * 1000;
                break;
            }
            // PATTERN_FINDER sets both in-game instruction fields and has a 60 * 1000 = 60000 ms
            // time.
            case PATTERN_FINDER:
            {
                id = 4;
                gameImagePreview = R.drawable.p_logic_patterns;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                name = R.string.game_pattern_finder_name;
                gameIntroDescription = R.string.game_pattern_finder_intro_description;
                instructions.add(new Instruction(R.string.game_pattern_finder_instruction_img1, R.drawable.t_patterns,true));

                inGameInstruction = R.string.game_pattern_finder_instruction_sub_1;
                inGameInstruction2 = R.string.game_pattern_finder_instruction_sub_2;

                publicGameUrl = "/brain-game/logic/pattern-finder";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 60 * 1000;
                break;
            }
            case MATCHING_SHAPES:
            {
                id = 5;
                gameImagePreview = R.drawable.p_logic_matching;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                name = R.string.game_matching_shapes_name;
                gameIntroDescription = R.string.game_matching_shapes_intro_description;
                instructions.add(new Instruction(R.string.game_matching_shapes_instruction_img1, R.drawable.t_matching_1,true));
                instructions.add(new Instruction(R.string.game_matching_shapes_instruction_img2, R.drawable.t_matching_2,true));
                inGameInstruction = R.string.game_matching_shapes_instruction_sub_1;

                publicGameUrl = "/brain-game/logic/matching-shapes";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // REFRACTOR sets only the id, the placeholder image, the category and gameCompleted =
            // false. Its name, description, instructions and URL keep whatever values they already
            // held.
            case REFRACTOR: {
                id = 6;
                gameImagePreview = R.mipmap.placeholder;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                gameCompleted = false;
                break;
            }
            // PICTURE_PERFECT assigns no totalGameQuestionCount, so it keeps the value inherited
            // through Scoring rather than the -1 most cases use.
            case PICTURE_PERFECT:
            {
                id = 7;
                gameImagePreview = R.drawable.p_logic_picture1;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                name = R.string.game_picture_perfect_name;
                gameIntroDescription = R.string.game_picture_perfect_intro_description;

                instructions.add(new Instruction(R.string.game_picture_perfect_instruction_img1, R.drawable.t_picture_1,true));
                instructions.add(new Instruction(R.string.game_picture_perfect_instruction_img2, R.drawable.t_picture_2,true));
                instructions.add(new Instruction(R.string.game_picture_perfect_instruction_extra));

                inGameInstruction = R.string.game_picture_perfect_instruction_sub_1;

                publicGameUrl = "/brain-game/logic/picture-perfect";
                // 180 * 1000 = 180000 ms, three minutes, the longest fixed time in the switch.
                if (!devTimeLengthOverride)
                gameTimeLength = 180 * 1000;
                gameCompleted = true;
                break;
            }
            // SUDOKU costs 2 coins and runs 90000 ms unless the override is active.
            case SUDOKU:
            {
                id = 8;
                gameImagePreview = R.drawable.p_logic_sudoku;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                name = R.string.game_sudoku_name;
                gameIntroDescription = R.string.game_sudoku_intro_description;
                coinCost = 2;
                instructions.add(new Instruction(R.string.game_sudoku_instruction_img1, R.drawable.t_sudoku_1,true));
                instructions.add(new Instruction(R.string.game_sudoku_instruction_img2, R.drawable.t_sudoku_2,true));
                instructions.add(new Instruction(R.string.game_sudoku_instruction_extra));
                inGameInstruction = R.string.game_sudoku_instruction_sub_1;

                publicGameUrl = "/brain-game/logic/sudoku-rush";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;

                gameCompleted = true;
                break;
            }
            // MINEFINDER has id 37 even though it sits among the logic games that hold ids 1–8. It
            // has five instructions: four with images, then one text-only entry.
            case MINEFINDER: {
                id = 37;
                gameImagePreview = R.drawable.p_logic_minesweeper;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.LOGIC);
                name = R.string.game_mine_finder_name;
                gameIntroDescription = R.string.game_mine_finder_intro_description;
                coinCost = 3;

                instructions.add(new Instruction(R.string.game_mine_finder_instruction_img1, R.drawable.t_minesweeper_1, true));
                instructions.add(new Instruction(R.string.game_mine_finder_instruction_img2, R.drawable.t_minesweeper_2, true));
                instructions.add(new Instruction(R.string.game_mine_finder_instruction_img3, R.drawable.t_minesweeper_3, true));
                instructions.add(new Instruction(R.string.game_mine_finder_instruction_img4, R.drawable.t_minesweeper_4, true));
                instructions.add(new Instruction(R.string.game_mine_finder_instruction_extra));

                inGameInstruction = R.string.game_mine_finder_instruction_sub_1;
                publicGameUrl = "/brain-game/logic/minesweeper";
                totalGameQuestionCount = -1;
                gameTimeLength = -1;
                gameCompleted = true;
                break;
            }
            // MATH_RUSH reuses the shared game_math_universal text for its first instruction and
            // its in-game hint. The four MATH_FOCUS cases below do the same.
            case MATH_RUSH:
            {
                id = 9;
                gameImagePreview = R.drawable.p_math_t_rush;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);
                name = R.string.game_math_rush_name;
                gameIntroDescription = R.string.game_math_rush_intro_description;
                coinCost = 3;
                instructions.add(new Instruction(R.string.game_math_universal_instruction_img1, R.drawable.t_rush_1,true));
                instructions.add(new Instruction(R.string.game_math_rush_instruction_img2, R.drawable.t_rush_2,true));
                inGameInstruction = R.string.game_math_universal_sub1;

                publicGameUrl = "/brain-game/math/math-rush";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // OPERANDS uses one string resource both as its tutorial text and as its in-game
            // instruction.
            case OPERANDS:
            {
                id = 10;
                gameImagePreview = R.drawable.p_math_t_operand;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);
                name = R.string.game_operand_name;
                gameIntroDescription = R.string.game_operand_intro_description;
                instructions.add(new Instruction(R.string.game_operand_instruction_sub_1, R.drawable.t_operands,true ));
                inGameInstruction = R.string.game_operand_instruction_sub_1;

                publicGameUrl = "/brain-game/math/operands";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 *1000;

                break;
            }
            case MATH_FOCUS_ADDITION:
            {
                id = 11;
                gameImagePreview = R.drawable.p_math_t_addition;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);
                name = R.string.game_math_addition_name;
                gameIntroDescription = R.string.game_math_addition_intro_description;
                instructions.add(new Instruction(R.string.game_math_universal_instruction_img1, R.drawable.t_addition, true));
                inGameInstruction = R.string.game_math_universal_sub1;

                publicGameUrl = "/brain-game/math/addition-flash-cards";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            case MATH_FOCUS_SUBTRACTION:
            {
                id = 12;
                gameImagePreview = R.drawable.p_math_t_subtraction;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);
                name = R.string.game_math_subtraction_name;
                gameIntroDescription = R.string.game_math_subtraction_intro_description;
                instructions.add(new Instruction(R.string.game_math_universal_instruction_img1, R.drawable.t_subtraction,true));
                inGameInstruction = R.string.game_math_universal_sub1;

                publicGameUrl = "/brain-game/math/subtraction-flash-cards";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // The four MATH_FOCUS cases differ only in id, images, name, description and URL. Each
            // has one tutorial step and a 90000 ms time.
            case MATH_FOCUS_DIVISION:
            {
                id = 13;
                gameImagePreview = R.drawable.p_math_t_division;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);
                name = R.string.game_math_division_name;
                gameIntroDescription = R.string.game_math_division_intro_description;
                instructions.add(new Instruction(R.string.game_math_universal_instruction_img1, R.drawable.t_division, true));
                inGameInstruction = R.string.game_math_universal_sub1;

                publicGameUrl = "/brain-game/math/division-flash-cards";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;

                break;
            }
            case MATH_FOCUS_MULTIPLICATION:
            {
                id = 14;
                gameImagePreview = R.drawable.p_math_t_mult;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);
                name = R.string.game_math_multiplication_name;
                gameIntroDescription = R.string.game_math_multiplication_intro_description;
                instructions.add(new Instruction(R.string.game_math_universal_instruction_img1, R.drawable.t_multiplication,true));
                inGameInstruction = R.string.game_math_universal_sub1;

                publicGameUrl = "/brain-game/math/multiplication-flash-cards";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            case NUMBER_MIRAGE:
            {
                id = 15;
                gameImagePreview = R.drawable.p_math_mirage;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);
                name = R.string.game_number_mirage_name;
                gameIntroDescription = R.string.game_number_mirage_intro_description;
                instructions.add(new Instruction(R.string.game_number_mirage_instruction_sub_1, R.drawable.t_mirror, true));


                inGameInstruction = R.string.game_number_mirage_instruction_sub_1;
                publicGameUrl = "/brain-game/math/number-mirage";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // MONEY_COUNT sets only id 16, the placeholder image, the MATH category and
            // gameCompleted = false. Every other field is left as it was.
            case MONEY_COUNT:
            {
                id = 16;
                gameImagePreview = R.mipmap.placeholder;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);

                gameCompleted = false;
                break;
            }
            // MATH_ASTEROIDS has id 38, costs 3 coins, has five instructions and a time of -1 that
            // ignores the override.
            case MATH_ASTEROIDS:
            {
                id = 38;
                gameImagePreview = R.drawable.p_math_asteroid;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MATH);
                name = R.string.game_math_ast_name;
                gameIntroDescription = R.string.game_math_ast_intro_description;
                coinCost = 3;

                instructions.add(new Instruction(R.string.game_math_ast_instruction_img1, R.drawable.t_asteroids_1, true));
                instructions.add(new Instruction(R.string.game_math_ast_instruction_img2, R.drawable.t_asteroids_2, true));
                instructions.add(new Instruction(R.string.game_math_ast_instruction_img3, R.drawable.t_asteroids_3, true));
                instructions.add(new Instruction(R.string.game_math_ast_instruction_img4, R.drawable.t_asteroids_4, true));
                instructions.add(new Instruction(R.string.game_math_ast_instruction_extra));


                inGameInstruction = R.string.game_math_ast_instruction_sub_1;

                publicGameUrl = "/brain-game/math/asteroid-defense";
                totalGameQuestionCount = -1;
                gameTimeLength = -1;
                gameCompleted = true;
                break;
            }
            // Memory games hold ids 17 through 22, and most of them also fill inGameInstruction2.
            case RECENT_MEMORY:
            {
                id = 17;
                gameImagePreview = R.drawable.p_memory_recent;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MEMORY);
                name = R.string.game_recent_memory_name;
                gameIntroDescription = R.string.game_recent_memory_intro_description;
                instructions.add(new Instruction(R.string.game_recent_memory_instruction_img1, R.drawable.t_previous_1,true));
                instructions.add(new Instruction(R.string.game_recent_memory_instruction_img2, R.drawable.t_previous_2,true));
                inGameInstruction = R.string.game_recent_memory_instruction_sub_1;
                inGameInstruction2 = R.string.game_recent_memory_instruction_sub_2;
                publicGameUrl = "/brain-game/memory/recent-memory";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            case BLOCK_MEMORY:
            {
                id = 18;
                gameImagePreview = R.drawable.p_memory_block;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MEMORY);
                name = R.string.game_block_memory_name;
                gameIntroDescription = R.string.game_block_memory_intro_description;
                coinCost = 3;

                instructions.add(new Instruction(R.string.game_block_memory_instruction_img1, R.drawable.t_block_1, true));
                instructions.add(new Instruction(R.string.game_block_memory_instruction_img2, R.drawable.t_block_2, true));

                inGameInstruction = R.string.game_block_memory_instruction_sub_1;
                inGameInstruction2 = R.string.game_block_memory_instruction_sub_2;
                publicGameUrl = "/brain-game/memory/block-memory";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // NAME_MEMORY is the only memory game with 120 * 1000 = 120000 ms; the rest of its
            // group uses 90000 ms.
            case NAME_MEMORY:
            {
                id = 19;
                gameImagePreview = R.drawable.p_memory_faces;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MEMORY);
                name = R.string.game_name_memory_name;
                gameIntroDescription = R.string.game_name_memory_intro_description;
                instructions.add(new Instruction(R.string.game_name_memory_instruction_img1, R.drawable.t_faces_1, true));
                instructions.add(new Instruction(R.string.game_name_memory_instruction_img2, R.drawable.t_faces_2, true));


                inGameInstruction = R.string.game_name_memory_instruction_sub_1;
                inGameInstruction2 = R.string.game_name_memory_instruction_sub_2;
                publicGameUrl = "/brain-game/memory/face-names";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 120 * 1000;
                break;
            }
            case SEQUENCE_MEMORY:
            {
                id = 20;
                gameImagePreview = R.drawable.p_memory_sequential;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MEMORY);
                name = R.string.game_sequence_memory_name;
                gameIntroDescription = R.string.game_sequence_memory_intro_description;
                instructions.add(new Instruction(R.string.game_sequence_memory_instruction_img1, R.drawable.t_sequence_1, true));
                instructions.add(new Instruction(R.string.game_sequence_memory_instruction_img2, R.drawable.t_sequence_2, true));

                inGameInstruction = R.string.game_sequence_memory_instruction_sub_1;
                publicGameUrl = "/brain-game/memory/sequence-memory";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            case CHANGING_ICONS:
            {
                id = 21;
                gameImagePreview = R.drawable.p_memory_icon;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MEMORY);
                name = R.string.game_icon_changed_memory_name;
                gameIntroDescription = R.string.game_icon_changed_memory_intro_description;

                instructions.add(new Instruction(R.string.game_icon_changed_memory_instruction_img1, R.drawable.t_shapes_1,true));
                instructions.add(new Instruction(R.string.game_icon_changed_memory_instruction_img2, R.drawable.t_shapes_2,true));

                inGameInstruction = R.string.game_icon_changed_memory_instruction_sub_1;
                inGameInstruction2 = R.string.game_icon_changed_memory_instruction_sub_2;
                publicGameUrl = "/brain-game/memory/changing-shapes";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // CHANGING_COLORS costs 2 coins, one more than its neighbour CHANGING_ICONS.
            case CHANGING_COLORS:
            {
                id = 22;
                gameImagePreview = R.drawable.p_memory_colors;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.MEMORY);
                name = R.string.game_color_changed_memory_name;
                gameIntroDescription = R.string.game_color_changed_memory_intro_description;
                coinCost = 2;
                instructions.add(new Instruction(R.string.game_color_changed_memory_instruction_img1, R.drawable.t_colors_1,true));
                instructions.add(new Instruction(R.string.game_color_changed_memory_instruction_img2, R.drawable.t_colors_2,true));


                inGameInstruction = R.string.game_color_changed_memory_instruction_sub_1;
                inGameInstruction2 = R.string.game_color_changed_memory_instruction_sub_2;
                publicGameUrl = "/brain-game/memory/changing-colors";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // Speed games hold ids 23 through 28 and all fall under the SPEED category.
            case HIGH_SPEED:
            {
                id = 23;
                gameImagePreview = R.drawable.p_speed_value;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.SPEED);
                name = R.string.game_high_speed_name;
                gameIntroDescription = R.string.game_high_speed_intro_description;
                instructions.add(new Instruction(R.string.game_high_speed_instruction_img1, R.drawable.t_speedvalues_1, true));
                instructions.add(new Instruction(R.string.game_high_speed_instruction_img2, R.drawable.t_speedvalues_2, true));

                inGameInstruction = R.string.game_high_speed_instruction_sub_1;
                publicGameUrl = "/brain-game/speed/high-speed-values";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            case SPEED_FIND:
            {
                id = 24;
                gameImagePreview = R.drawable.p_speed_findit;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.SPEED);
                name = R.string.game_speed_finder_name;
                gameIntroDescription = R.string.game_speed_finder_intro_description;
                coinCost = 3;
                instructions.add(new Instruction(R.string.game_speed_finder_instruction_img1, R.drawable.t_speedfind,true));

                inGameInstruction = R.string.game_speed_finder_instruction_sub_1;
                publicGameUrl = "/brain-game/speed/speed-find";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // FOLLOW_DIRECTIONS is the only speed game with 60000 ms.
            case FOLLOW_DIRECTIONS:
            {
                id = 25;
                gameImagePreview = R.drawable.p_speed_directions;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.SPEED);
                name = R.string.game_follow_directions_name;
                gameIntroDescription = R.string.game_follow_directions_intro_description;

                instructions.add(new Instruction(R.string.game_follow_directions_instruction_img1, R.drawable.t_directions,true));


                inGameInstruction = R.string.game_follow_directions_instruction_sub_1;
                publicGameUrl = "/brain-game/speed/direction-follower";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 60 * 1000;
                break;
            }
            case DISTRACTION:
            {
                id = 26;
                gameImagePreview = R.drawable.p_speed_distraction;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.SPEED);
                name = R.string.game_distraction_name;
                gameIntroDescription = R.string.game_distraction_intro_description;
                instructions.add(new Instruction(R.string.game_distractions_instruction_img1, R.drawable.t_distraction, true));
                inGameInstruction = R.string.game_distraction_instruction_sub_1;

                publicGameUrl = "/brain-game/speed/distraction";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            case SPEED_COUNT:
            {
                id = 27;
                gameImagePreview = R.drawable.p_speed_count;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.SPEED);
                name = R.string.game_speed_count_name;
                gameIntroDescription = R.string.game_speed_count_intro_description;
                instructions.add(new Instruction(R.string.game_speed_count_instruction_img1, R.drawable.t_speedcount, true));
                inGameInstruction = R.string.game_speed_count_instruction_sub_1;

                publicGameUrl = "/brain-game/speed/speed-count";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            case SAME_DIFFERENT:
            {
                id = 28;
                gameImagePreview = R.drawable.p_speed_samedifferent;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.SPEED);
                name = R.string.game_same_different_name;
                gameIntroDescription = R.string.game_same_different_intro_description;
                instructions.add(new Instruction(R.string.game_same_different_instruction_img1, R.drawable.t_samedifferent, true));
                inGameInstruction = R.string.game_same_different_instruction_sub_1;

                publicGameUrl = "/brain-game/speed/same-or-different";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // WORD_CROSS assigns coinCost after its instructions. The order inside a case does not
            // matter, because no later statement in the case reads these fields.
            case WORD_CROSS:
            {
                id = 29;
                gameImagePreview = R.drawable.p_words_cross;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.WORDS);
                name = R.string.game_word_cross_name;
                gameIntroDescription = R.string.game_word_cross_intro_description;

                instructions.add(new Instruction(R.string.game_word_cross_instruction_img1, R.drawable.t_crossword_1,true));
                instructions.add(new Instruction(R.string.game_word_cross_instruction_img2, R.drawable.t_crossword_2,true));

                inGameInstruction = R.string.game_word_cross_instruction_sub_1;
                // Both in-game instruction fields point to the same string resource id for this
                // type.
                inGameInstruction2 = R.string.game_word_cross_instruction_sub_1;
                publicGameUrl = "/brain-game/words/crossword-twist";
                totalGameQuestionCount = -1;
                coinCost = 3;
                if (!devTimeLengthOverride)
                gameTimeLength = 120 * 1000;
                break;
            }
            case WORD_SPELLING_BEE:
            {
                id = 30;
                gameImagePreview = R.drawable.p_words_spelling_bee;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.WORDS);
                name = R.string.game_word_spelling_bee_name;
                gameIntroDescription = R.string.game_word_spelling_bee_intro_description;
                instructions.add(new Instruction(R.string.game_word_spelling_bee_instruction_img1, R.drawable.t_spelling_1,true));
                instructions.add(new Instruction(R.string.game_word_spelling_bee_instruction_img2, R.drawable.t_spelling_2,true));

                inGameInstruction = R.string.game_word_spelling_bee_instruction_sub_1;
                publicGameUrl = "/brain-game/words/spelling-bee";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // WORD_COLOR's first instruction uses the intro description resource for its text.
            case WORD_COLOR:
            {
                id = 31;
                gameImagePreview = R.drawable.p_words_color;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.WORDS);
                name = R.string.game_word_color_name;
                gameIntroDescription = R.string.game_word_color_intro_description;
                instructions.add(new Instruction(R.string.game_word_color_intro_description, R.drawable.t_colordef_1,true));
                instructions.add(new Instruction(R.string.game_word_color_instruction_img2, R.drawable.t_colordef_2,true));
                inGameInstruction = R.string.game_word_color_instruction_sub_1;

                publicGameUrl = "/brain-game/words/word-color";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 60 * 1000;
                break;
            }
            case WORD_SIMILARITIES:
            {
                id = 32;
                gameImagePreview = R.drawable.p_words_simolar;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.WORDS);
                name = R.string.game_word_similarities_name;
                gameIntroDescription = R.string.game_word_similarities_intro_description;
                instructions.add(new Instruction(R.string.game_word_similarities_instruction_img1, R.drawable.t_similar,true));
                instructions.add(new Instruction(R.string.game_word_similarities_instruction_extra));

                inGameInstruction = R.string.game_word_similarities_instruction_sub_1;
                publicGameUrl = "/brain-game/words/similarities";
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // WORD_CREATOR sets the question limit and time like a playable game, but it also sets
            // gameCompleted = false and assigns no name, description, instructions or URL.
            case WORD_CREATOR:
            {
                id = 33;
                gameImagePreview = R.mipmap.placeholder;

                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.WORDS);
                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                gameCompleted = false;
                break;
            }
            case WORD_SCRAMBLE:
            {
                id = 34;
                gameImagePreview = R.drawable.p_words_scramble;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.WORDS);
                name = R.string.game_word_scramble_name;
                gameIntroDescription = R.string.game_word_scramble_intro_description;
                instructions.add(new Instruction(R.string.game_word_scramble_intro_description, R.drawable.t_scrambled,true));

                inGameInstruction = R.string.game_word_scramble_instruction_sub_1;
                publicGameUrl = "/brain-game/words/scrambled-words";

                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 90 * 1000;
                break;
            }
            // WORD_HOMONYMS costs 2 coins and has a 60000 ms time.
            case WORD_HOMONYMS:
            {
                id = 35;
                gameImagePreview = R.drawable.p_words_homo;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.WORDS);
                name = R.string.game_word_homonyms_name;
                gameIntroDescription = R.string.game_word_homonyms_intro_description;
                coinCost = 2;

                instructions.add(new Instruction(R.string.game_word_homonyms_instruction_img1, R.drawable.t_homophones,true));
                instructions.add(new Instruction(R.string.game_word_homonyms_instruction_extra));


                inGameInstruction = R.string.game_word_homonyms_instruction_sub_1;
                publicGameUrl = "/brain-game/words/homophones";

                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 60 * 1000;
                break;
            }
            case WORD_TYPES:
            {
                id = 36;
                gameImagePreview = R.drawable.p_words_types;
                gameCategory = new GameCategory(GameCategory.CATEGORY_TYPE.WORDS);
                name = R.string.game_word_types_name;
                gameIntroDescription = R.string.game_word_types_intro_description;
                instructions.add(new Instruction(R.string.game_word_types_instruction_img1, R.drawable.t_word_type,true));
                instructions.add(new Instruction(R.string.game_word_types_instruction_extra));

                inGameInstruction = R.string.game_word_types_instruction_sub_1;
                publicGameUrl = "/brain-game/words/word-types";

                totalGameQuestionCount = -1;
                if (!devTimeLengthOverride)
                gameTimeLength = 60 * 1000;
                break;
            }
            // Every current GAME_TYPE constant has its own case. This branch is reached only by a
            // constant without one, which would leave all fields untouched apart from the already
            // cleared instruction list.
            default:
                break;

        }
    }


    public int getId() {
        return id;
    }

    /**
     * Decimal text of the id; for example, MINEFINDER gives "37".
     */
    public String getIdString() {
        return String.valueOf(id);
    }

    public int getGameImagePreview() {
        return gameImagePreview;
    }

    public int getName() {
        return name;
    }

    /**
     * Returns only the path part, such as "/brain-game/logic/sudoku-rush", without URL_BASE.
     */
    public String getPublicGameUrl() {
        return publicGameUrl;
    }

    /**
     * Joins the base and path without checking the separator. This relies on publicGameUrl
     * starting with "/": base + "/brain-game/words/word-types", for example.
     */
    public String getGameFullUrl() {return URL_BASE + publicGameUrl;}

    public int getGameIntroDescription() {
        return gameIntroDescription;
    }

    // Placeholder names get the game id filled in
    public String getNameString(Context c){
        // Resolving resource id 0 depends on the Context, so the three types that set no name need
        // care here.
        String selectedGameName = c.getString(name);
        // Only an exact match of the resolved text triggers formatting. For id 6 the result is "PH
        // 6", because id + "" turns the int into the string that fills %s.
        if (selectedGameName.equals("PH %s"))
            selectedGameName = String.format(selectedGameName, id + "");
        return selectedGameName;
    }

    /**
     * Resolves the intro description resource with the given Context on each call; nothing is
     * cached.
     */
    public String getDescriptionString(Context c){return c.getString(gameIntroDescription);}

    public GameCategory getGameCategory() {
        return gameCategory;
    }

    public GAME_TYPE getGameType() {
        return gameType;
    }

    /**
     * Returns SHOW_COINS unless setGameState has changed it since construction.
     */
    public GAME_STATE getGameState() {
        return gameState;
    }

    public void setGameState(GAME_STATE gameState) {
        this.gameState = gameState;
    }

    /**
     * Returns the inherited time in milliseconds, for example 90000 for most games. It is -1 for
     * G2048, MINEFINDER and MATH_ASTEROIDS, and the value Scoring holds when a guarded case
     * skipped its assignment.
     */
    public long getGameTimeLength() {
        return gameTimeLength;
    }


    /**
     * Returns the live list, not a copy. Changes made by the caller alter this object's
     * leaderboard data.
     */
    public List<PlayerLeaderboards> getLeaderBoardScores() {
        return leaderBoardScores;
    }

    /**
     * Stores the given reference as is; a null argument makes later getLeaderBoardScores calls
     * return null.
     */
    public void setLeaderBoardScores(
            List<PlayerLeaderboards> leaderBoardScores) {
        this.leaderBoardScores = leaderBoardScores;
    }

    /**
     * Replaces the GameScores created in the constructor. getAverageScoreString reads this object,
     * so it must not be null when that method runs.
     */
    public void setGameScore(GameScores gameScore) {
        this.gameScore = gameScore;
    }

    public GameScores getGameScore() {
        return gameScore;
    }

    /**
     * Reads the average from gameScore and formats it through Utility.Number_DecimalFormatter. A
     * null gameScore throws a NullPointerException here.
     */
    public String getAverageScoreString()
    {
        return Utility.Number_DecimalFormatter(this.gameScore.getAverageScore(), "#");
    }

    public boolean isCompareGameScoreAvailable() {
        return compareGameScoreAvailable;
    }

    /**
     * The only way this flag becomes true; the class itself never reads it for any decision.
     */
    public void setCompareGameScoreAvailable(boolean compareGameScoreAvailable) {
        this.compareGameScoreAvailable = compareGameScoreAvailable;
    }

    public int getInGameInstruction() {
        return inGameInstruction;
    }

    public int getInGameInstruction2() {
        return inGameInstruction2;
    }

    public boolean isGameCompleted() {
        return gameCompleted;
    }

    /**
     * A later doConfiguration call resets this only for types whose case assigns gameCompleted.
     * Those are G2048, PICTURE_PERFECT, SUDOKU, MINEFINDER, MATH_ASTEROIDS and the three set to
     * false.
     */
    public void setGameCompleted(boolean gameCompleted) {
        this.gameCompleted = gameCompleted;
    }

    /**
     * Returns the live list, so a later doConfiguration call clears and refills the same object
     * the caller holds.
     */
    public List<Instruction> getInstructions() {
        return instructions;
    }

    public int getCoinCost() {
        return coinCost;
    }

    /**
     * No range check, so zero or negative costs are stored as given.
     */
    public void setCoinCost(int coinCost) {
        this.coinCost = coinCost;
    }

    /**
     * Uses the inherited counters. With totalGameQuestionCount 10, a currentQuestionCount of 9
     * returns false and 10 or more returns true.
     */
    public boolean isEndOfGame(){
        // Any negative limit, such as the -1 nearly every case sets, means the game never ends by
        // question count.
        if (totalGameQuestionCount < 0)
            return false;

        else if (currentQuestionCount >= totalGameQuestionCount)
            return true;

        else
            return false;
    }

    /**
     * Declaration order does not match the ids from doConfiguration, so ordinal() and getId()
     * cannot be used in place of each other. Every constant here has a case in that switch.
     */
    public enum GAME_TYPE {
        LIGHTSOUT,
        G2048,
        SUDOKU,
        PICTURE_PERFECT,
        MINEFINDER,
        COUNT_UP,
        MATCHING_SHAPES,
        PATTERN_FINDER,
        REFRACTOR,
        HIGH_SPEED,
        SPEED_FIND,
        FOLLOW_DIRECTIONS,
        SAME_DIFFERENT,
        DISTRACTION,
        SPEED_COUNT,
        BLOCK_MEMORY,
        NAME_MEMORY,
        RECENT_MEMORY,
        SEQUENCE_MEMORY,
        CHANGING_COLORS,
        CHANGING_ICONS,
        MATH_RUSH,
        MATH_ASTEROIDS,
        OPERANDS,
        MATH_FOCUS_ADDITION,
        MATH_FOCUS_SUBTRACTION,
        MATH_FOCUS_DIVISION,
        MATH_FOCUS_MULTIPLICATION,
        NUMBER_MIRAGE,
        MONEY_COUNT,
        WORD_CROSS,
        WORD_SPELLING_BEE,
        WORD_HOMONYMS,
        WORD_SIMILARITIES,
        WORD_CREATOR,
        WORD_SCRAMBLE,
        WORD_COLOR,
        WORD_TYPES,

    }
    /**
     * Game state starts as SHOW_COINS in the constructor. This class only stores it and hands it
     * out through the getter and setter.
     */
    public enum GAME_STATE {

        SHOW_CHECK,
        SHOW_COINS,
        SHOW_TRAINING_ICON,
        NONE,
    }

    /**
     * Delegates to Scoring with no extra work, so gameState, gameCompleted, coinCost and the lists
     * keep their current values after a reset.
     */
    @Override
    public void resetGame(Player player) {
        super.resetGame(player);
    }
}
