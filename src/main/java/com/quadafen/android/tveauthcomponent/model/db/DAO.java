package com.quadafen.android.tveauthcomponent.model.db;

import com.quadafen.android.tveauthcomponent.model.db.model.Token;

/**
 * Stored OAuth tokens, selected and removed by type (0 access, 1 refresh).
 */
public interface DAO {
    Token select(int type);

    int remove(int type);

    long insert(Token token);

    int update(Token token);
}
