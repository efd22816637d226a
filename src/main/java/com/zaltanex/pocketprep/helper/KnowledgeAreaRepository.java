/*
 * Loads every knowledge area through the ORMLite DAO, sorted by the "name" column in ascending
 * order. If the query throws SQLException, the error is logged through Timber and an empty list is
 * returned. Callers therefore see a failure the same way as an empty table.
 */
package com.zaltanex.pocketprep.helper;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

public class KnowledgeAreaRepository {
    
    public static List<KnowledgeArea> loadKnowledgeAreas(DatabaseHelper databaseHelper) {
        
        RuntimeExceptionDao<KnowledgeArea, Integer> knowledgeAreaDao = databaseHelper
                .getKnowledgeAreaDao();
        // This empty list is what callers get when the query fails.
        List<KnowledgeArea> optionList = new ArrayList<KnowledgeArea>();
        try {
            QueryBuilder<KnowledgeArea, Integer> queryBuilder = knowledgeAreaDao
                    .queryBuilder();
            // The second argument true selects ascending order.
            queryBuilder.orderBy("name", true);
            PreparedQuery<KnowledgeArea> query = queryBuilder.prepare();
            optionList = knowledgeAreaDao.query(query);
        } catch (SQLException e) {
            Timber.e(e);
        }
        return optionList;
    }

}
