/*
 * Fixes BaseListener's data type to a list of MySection.
 */
package com.zenranor.oracle.prelistener;

import com.zenranor.oracle.model.MySection;

import java.util.List;

public interface HomeListener extends BaseListener<List<MySection>> {
}
