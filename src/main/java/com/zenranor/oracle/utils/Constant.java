package com.zenranor.oracle.utils;

import com.zenranor.oracle.model.CharacterWork;

import java.util.List;

/**
 * Statics shared between screens to pass results back on return (-1 means "none").
 */
public class Constant {
    // Row of a work opened from a list; the list drops it when the work was deleted.
    public static int delPosition = -1;
    // Home grid position of a locked card that was opened.
    public static int position = -1;
    // Kind grid position of a locked card that was opened.
    public static int position_kind = -1;
    // Set when the opened character was unlocked.
    public static boolean hasUnlock;
    // Set when membership was just bought, so screens reload.
    public static boolean hasVip;
    // Ids of characters unlocked elsewhere, for the home grid to mark.
    public static List<String> characterIDs;
    // Works created since the Me tab last showed, newest first.
    public static List<CharacterWork> characterWorks;
}
