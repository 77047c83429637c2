/*
 * Fixes BaseListener's data type to a list of CharacterWork.
 */
package com.zenranor.oracle.prelistener;

import com.zenranor.oracle.model.CharacterWork;

import java.util.List;

public interface MeListener extends BaseListener<List<CharacterWork>> {

}
