/*
 * UrlSpec pointing at the next page, taking its url from the pagination's next link.
 */
package com.quadafen.android.me.repositories.specs;

import com.quadafen.android.me.models.common.Pagination;

public class PaginationSpec extends UrlSpec {


    public PaginationSpec(Pagination pagination) {
        super.setUrl(pagination.getNext());
    }
}
