/*
 * Fixes BaseListener's data to MySection lists; CharacterKindPresenter delivers through it.
 */
package com.zenranor.oracle.prelistener;

import com.zenranor.oracle.model.MySection;

import java.util.List;

public interface KindListener extends BaseListener<List<MySection>> {
}
