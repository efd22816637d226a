/*
 * Imports question content from a JSON export into the ORMLite database and answers the app's
 * queries about questions. readJson reads a stream whole into a JSONObject. importJson then
 * shuffles its items, upserts each one through importQuestion inside one batch, and records the
 * export date in the single ContentVersion row. importContent chains this with unlockFreeQuestions
 * and an image asset copy, and the import must come first so the new rows can be unlocked. The
 * remaining static methods count or select questions, including picking and storing one question
 * of the day per calendar date.
 */
package com.zaltanex.pocketprep.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.ContentVersion;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.data.model.QuestionDistractor;
import com.zaltanex.pocketprep.data.model.QuestionImage;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentManager {

    /**
     * Returns the export date of the first ContentVersion row, which importJson keeps as the only
     * row; returns null when no content has been imported yet.
     */
    public static Date getExportDate(DatabaseHelper dbh)
    {
        RuntimeExceptionDao<ContentVersion, Integer> contentVersionDao = dbh.getContentVersionDao();
        List<ContentVersion> contentVersions = contentVersionDao.queryForAll();

        if(contentVersions.size() > 0) {
            ContentVersion lastContentVersion = contentVersions.get(0);
            return lastContentVersion.exportDate;
        }

        return null;
    }

    // Implements a Fisher–Yates shuffle
    // Modifies the JSONArray in place
    public static JSONArray shuffle(JSONArray jsonArray) throws JSONException {
        // Seeded from the clock, so each import inserts questions in a different order.
        Random rand = new Random(System.currentTimeMillis());

        // Walks from the last index down, swapping each slot with a random index in 0..i. For 3
        // items, i=2 picks j in 0..2 and i=1 picks j in 0..1; i=0 always swaps index 0 with
        // itself.
        for (int i = jsonArray.length() - 1; i >= 0; i-- ) {
            int j = rand.nextInt(i+1);
            Object object = jsonArray.get(j);
            jsonArray.put(j, jsonArray.get(i));
            jsonArray.put(i, object);
        }

        return jsonArray;
    }

    /**
     * Parses the export date before touching the database, so a missing or malformed exportDate
     * throws JSONException or ParseException and nothing is written. Items are shuffled in place
     * before insertion, so new questions are created in random order.
     */
    public static void importJson(final JSONObject json, final DatabaseHelper dbh) throws JSONException, ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date exportDate = formatter.parse(json.getString("exportDate"));
        final JSONArray items = shuffle(json.getJSONArray("items"));

        // Import questions
        dbh.getQuestionDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // All questions are written inside one callBatchTasks call. An exception from any
                // importQuestion propagates out of the batch and skips the export date update
                // below.
                for(int i = 0; i < items.length(); i++) {
                    JSONObject questionJson = items.getJSONObject(i);
                    importQuestion(questionJson, dbh);
                }
                return null;
            }
        });

        // Update export date
        RuntimeExceptionDao<ContentVersion, Integer> contentVersionDao = dbh.getContentVersionDao();
        List<ContentVersion> contentVersions = contentVersionDao.queryForAll();

        // Only the first ContentVersion row is ever updated, and a row is created only when the
        // table is empty, so repeated imports keep one row.
        if(contentVersions.size() > 0) {
            ContentVersion contentVersion = contentVersions.get(0);
            contentVersion.exportDate = exportDate;
            contentVersionDao.update(contentVersion);
        } else {
            ContentVersion contentVersion = new ContentVersion();
            contentVersion.exportDate = exportDate;
            contentVersionDao.create(contentVersion);
        }
    }

    /**
     * The opened stream is closed by readJson once it has been read.
     */
    private static void importFile(File file, DatabaseHelper dbh) throws FileNotFoundException {
        FileInputStream inputStream = new FileInputStream(file);
        importStream(inputStream, dbh);
    }

    /**
     * JSON and date parse errors from importJson are logged and not rethrown, so callers get no
     * signal of the outcome.
     */
    public static void importStream(InputStream inputStream, DatabaseHelper dbh) {
        JSONObject json = readJson(inputStream);

        try {
            importJson(json, dbh);
        } catch (JSONException | ParseException e) {
            Timber.e(e);
        }
    }

    /**
     * Reads the whole stream as UTF-8 text in 1024-char chunks and parses it as one JSON object. A
     * read error is logged, and parsing goes ahead with whatever text was read so far. Text that
     * is not valid JSON yields null. The stream is closed in every case.
     */
    public static JSONObject readJson(InputStream inputStream)
    {
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Timber.e(e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }

        String jsonString = writer.toString();
        JSONObject json = null;

        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            Timber.e(e);
        }

        return json;
    }

    /**
     * Normalises optional HTML: null becomes an empty string and an empty string stays empty.
     * Non-empty text that does not already start with <p> is wrapped, so Paris becomes
     * <p>Paris</p>, while <p>Paris</p> is unchanged. The empty results let callers test the length
     * to skip blank fields.
     */
    private static String wrapInParagraph(String text) {
        if(text == null) {
            text = "";
        } else if(text.length() > 0 && !text.startsWith("<p>")) {
            text = String.format("<p>%s</p>", text);
        }

        return text;
    }

    /**
     * Upserts one question keyed by its Serial value and returns the stored row. Required keys
     * such as Question, Passage, Type and Date Added throw JSONException when absent; Reference,
     * Is Special and Archived are optional.
     */
    public static Question importQuestion(JSONObject questionJson, DatabaseHelper dbh) throws JSONException, ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        RuntimeExceptionDao<KnowledgeArea, Integer> knowledgeAreaDao = dbh.getKnowledgeAreaDao();
        RuntimeExceptionDao<QuestionDistractor, Integer> questionDistractorDao = dbh.getQuestionDistractorDao();
        RuntimeExceptionDao<Question, Integer> questionDao = dbh.getQuestionDao();
        RuntimeExceptionDao<QuestionImage, Integer> questionImageDao = dbh.getQuestionImageDao();

        String knowledgeAreaName = questionJson.getString("Knowledge Area");
        // The area name goes through a SelectArg, so ORMLite binds it as a query parameter instead
        // of placing it in the SQL text.
        SelectArg knowledgeAreaNameSelectArg = new SelectArg();
        knowledgeAreaNameSelectArg.setValue(knowledgeAreaName);

        ListIterator<KnowledgeArea> knowledgeAreaIterator = knowledgeAreaDao.queryForEq("name", knowledgeAreaNameSelectArg).listIterator();
        KnowledgeArea knowledgeArea;
        // The first area with a matching name is reused, otherwise one is created, so each
        // distinct name yields one area row across imports.
        if(knowledgeAreaIterator.hasNext()) {
            knowledgeArea = knowledgeAreaIterator.next();
        } else {
            knowledgeArea = new KnowledgeArea(knowledgeAreaName);
            knowledgeAreaDao.create(knowledgeArea);
        }

        int serial = questionJson.getInt("Serial");
        String appName = questionJson.getString("App Name");
        String questionHtml = wrapInParagraph(questionJson.getString("Question"));
        String passageHtml = wrapInParagraph(questionJson.getString("Passage"));
        String answerHtml = wrapInParagraph(questionJson.getString("Answer"));
        String explanationHtml = wrapInParagraph(questionJson.getString("Explanation"));
        String referenceHtml = wrapInParagraph(questionJson.has("Reference") ? questionJson.getString("Reference") : "");
        // The flags are integers in the export: any non-zero value means true, and a missing key
        // means false.
        Boolean isSpecial = questionJson.has("Is Special") && questionJson.getInt("Is Special") != 0;
        Boolean isArchived = questionJson.has("Archived") && questionJson.getInt("Archived") != 0;
        String type = questionJson.getString("Type");
        Date dateAdded = formatter.parse(questionJson.getString("Date Added"));

        Question question;
        ListIterator<Question> questionIterator = questionDao.queryForEq("serial", serial).listIterator();
        // For an existing serial, the content fields are overwritten in place and lastUpdated is
        // set to now. isSpecial and dateAdded keep their stored values.
        if(questionIterator.hasNext()) {
            question = questionIterator.next();
            question.appName = appName;
            question.knowledgeArea = knowledgeArea;
            question.questionHtml = questionHtml;
            question.passageHtml = passageHtml;
            question.answerHtml = answerHtml;
            question.explanationHtml = explanationHtml;
            question.referenceHtml = referenceHtml;
            question.isArchived = isArchived;
            question.type = type;

            question.lastUpdated = new Date();
            questionDao.update(question);

            // Delete distractors (will be recreated)
            for(QuestionDistractor distractor : question.distractions) {
                questionDistractorDao.delete(distractor);
            }

            // Delete images (will be recreated)
            for(QuestionImage image : question.images) {
                questionImageDao.delete(image);
            }
        } else {
            // For a new serial, every parsed field, including isSpecial and dateAdded, goes into
            // the constructor.
            question = new Question(serial, appName, knowledgeArea, questionHtml, passageHtml, answerHtml, explanationHtml, referenceHtml, isSpecial, isArchived, type, dateAdded);
            questionDao.create(question);
        }

        // Looks up the keys Distractor 1 to Distractor 6. A missing key throws JSONException,
        // which is logged and that slot skipped. A blank value is skipped by the length check, so
        // a question may end up with fewer than six distractors.
        for(int d = 0; d < 6; d++) {
            String distractionHtml = null;

            try {
                distractionHtml = questionJson.getString(String.format("Distractor %d", d + 1));
                distractionHtml = wrapInParagraph(distractionHtml);
                if(distractionHtml.length() > 0) {
                    QuestionDistractor questionDistractor = new QuestionDistractor(distractionHtml, question);
                    questionDistractorDao.create(questionDistractor);
                }
            } catch(JSONException e) {
                Timber.e(e);
            }
        }

        // images is optional. Each key is an image type and its value a path, giving one
        // QuestionImage per entry.
        JSONObject images = questionJson.optJSONObject("images");

        if(images != null) {
            Iterator<String> keys = images.keys();
            while(keys.hasNext()) {
                String imageType = keys.next();
                String path = images.getString(imageType);
                QuestionImage image = new QuestionImage(question, imageType, path);
                questionImageDao.create(image);
            }
        }

        Timber.i("Added Question: %s", question);


        return question;
    }

    /**
     * Marks questions as free until n questions are free.
     * Takes one non-free, non-archived question at a time from each knowledge area in turn,
     * and stops when enough are free or no knowledge area has questions left.
     */
    public static void unlockFreeQuestions(int n, DatabaseHelper dbh)
    {
        try {

            RuntimeExceptionDao<Question, Integer> questionDao = dbh.getQuestionDao();
            RuntimeExceptionDao<KnowledgeArea, Integer> knowledgeAreaDao = dbh.getKnowledgeAreaDao();
            long countFreeQuestions = questionDao.queryBuilder().where().eq("isFree", true).countOf();
            // This is the number still to unlock: for n=10 with 4 already free it is 6. When n is
            // at or below the current free count the value is zero or negative, and the loop below
            // never runs.
            int questionsToFind = (int)(n - countFreeQuestions);

            // One iterator of candidate questions per knowledge area
            List<Iterator<Question>> iterators = new ArrayList<>();
            Iterator<KnowledgeArea> knowledgeAreaIterator = knowledgeAreaDao.iterator();

            while(knowledgeAreaIterator.hasNext()) {
                KnowledgeArea knowledgeArea = knowledgeAreaIterator.next();

                // Each area's candidates are non-free, non-archived questions, special ones first
                // (isSpecial descending) and then by ascending experience. They are loaded as a
                // list whose iterator the loop below draws from.
                QueryBuilder<Question, Integer> freeQuestionQueryBuilder = questionDao.queryBuilder();
                Where<Question, Integer> where = freeQuestionQueryBuilder.where();
                where.eq("knowledge_area_id", knowledgeArea);
                where.and();
                where.eq("isFree", false); // Only select ones not already free
                where.and();
                where.eq("isArchived", false); // Also exclude archived questions
                freeQuestionQueryBuilder.orderBy("isSpecial", false); // Special questions first
                freeQuestionQueryBuilder.orderBy("experience", true); // Start with questions that have been seen least
                PreparedQuery<Question> preparedQuery = freeQuestionQueryBuilder.prepare();
                Iterator<Question> questionIterator = questionDao.query(preparedQuery).iterator();
                iterators.add(questionIterator);
            }

            int questionsFound = 0;
            Iterator<Iterator<Question>> iteratorIterator = iterators.iterator();

            // Set when a new pass over the knowledge areas starts; a whole pass without
            // finding a question ends the loop
            boolean passRestarted = false;

            // Round-robin: each step takes the next candidate from the next area. With areas A, B,
            // C and 5 to find, one pass unlocks A1, B1, C1 and the next pass unlocks A2, B2. When
            // the outer iterator runs out a new pass starts, and if a restarted pass finds
            // nothing, every area is exhausted and the method returns.
            while(questionsFound < questionsToFind) {
                if(!iteratorIterator.hasNext()) {
                    if(!passRestarted) {
                        passRestarted = true;
                        iteratorIterator = iterators.iterator();
                        continue;
                    } else {
                        return;
                    }
                }

                Iterator<Question> questionIterator = iteratorIterator.next();
                if(questionIterator.hasNext()) {
                    Question nextQuestion = questionIterator.next();
                    // lockState is reset to 0 together with isFree, and each unlocked question is
                    // saved immediately, so a later SQLException leaves the earlier unlocks in
                    // place.
                    nextQuestion.isFree = true;
                    nextQuestion.lockState = 0;
                    questionDao.update(nextQuestion);
                    questionsFound++;

                    // A question was found, so the current pass counts as productive
                    passRestarted = false;
                }
            }
        } catch (SQLException e) {
         Timber.e(e);
        }

    }

    /**
     * Counts all question rows; returns 0 when the count query fails.
     */
    public static long countQuestions(DatabaseHelper dbh)
    {
        long count = 0;
        RuntimeExceptionDao<Question, Integer> questionDao = dbh.getQuestionDao();

        try {
            count = questionDao.queryBuilder().countOf();
        } catch (SQLException e) {
            Timber.e(e);
        }

        return count;
    }

    /**
     * Counts free questions whose experience is still 0; returns 0 when the query fails.
     */
    public static long countUnusedFreeQuestions(DatabaseHelper dbh)
    {
        long count = 0;
        RuntimeExceptionDao<Question, Integer> questionDao = dbh.getQuestionDao();

        try {
            QueryBuilder qb = questionDao.queryBuilder();
            Where where = qb.where();
            where.eq("isFree", true);
            where.and();
            where.eq("experience", 0);

            count =  qb.countOf();
        } catch (SQLException e) {
            Timber.e(e);
        }

        return count;
    }

    public static boolean hasUnusedFreeQuestions(DatabaseHelper dbh)
    {
        return countUnusedFreeQuestions(dbh) > 0;
    }

    public static long countFreeQuestions(DatabaseHelper dbh)
    {
        long count = 0;
        RuntimeExceptionDao<Question, Integer> questionDao = dbh.getQuestionDao();

        try {
            QueryBuilder qb = questionDao.queryBuilder();
            qb.where().eq("isFree", true);

            count =  qb.countOf();
        } catch (SQLException e) {
            Timber.e(e);
        }

        return count;
    }

    public static void updateQuestion(DatabaseHelper dbh, Question question)
    {
        RuntimeExceptionDao<Question, Integer> questionDao = dbh.getQuestionDao();
        questionDao.update(question);
    }

    public static List<QuestionOfTheDay> getQuestionsOfTheDay(DatabaseHelper dbh)
    {
        RuntimeExceptionDao<QuestionOfTheDay, Integer> questionOfTheDayDao = dbh.getQuestionOfTheDayDao();

        return questionOfTheDayDao.queryForAll();
    }

    /**
     * Returns today's question of the day, creating and storing one if none exists for today.
     * Returns null when no suitable question remains.
     */
    public static QuestionOfTheDay getOrCreateQuestionOfTheDay(DatabaseHelper dbh)
    {
        // Get the question of the day for today, if there is one
        RuntimeExceptionDao<QuestionOfTheDay, Integer> questionOfTheDayDao = dbh.getQuestionOfTheDayDao();
        RuntimeExceptionDao<Question, Integer> questionDao = dbh.getQuestionDao();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;

        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time, giving midnight of today,
            // so every call on the same day queries the same dateCreated value.
            date = formatter.parse(formatter.format(new Date()));
            List<QuestionOfTheDay> todaysQuestions = questionOfTheDayDao.queryForEq("dateCreated", date);
            if(!todaysQuestions.isEmpty()) {
                return todaysQuestions.get(0);
            }
        } catch (ParseException e) {
            Timber.e(e);
        }

        QuestionOfTheDay qotd = null;
        try {
            // Serials already used by any question of the day are excluded below, so a question is
            // chosen at most once.
            List<QuestionOfTheDay> questionOfTheDays = questionOfTheDayDao.queryForAll();

            List<Integer> usedQuestionSerials = new ArrayList<>();
            for (QuestionOfTheDay questionOfTheDay : questionOfTheDays) {
                usedQuestionSerials.add(questionOfTheDay.question.serial);
            }

            List<KnowledgeArea> knowledgeAreas = KnowledgeAreaRepository.loadKnowledgeAreas(dbh);

            // If we have a reminder, choose a random knowledge area that the user has seen, else choose a random one
            if (ReminderStatus.isReminderActive()) {
                List<KnowledgeArea> seenKnowledgeAreas = new ArrayList<>();

                for(KnowledgeArea knowledgeArea : knowledgeAreas) {
                    if(ExamStats.hasSeen(knowledgeArea.getName())) {
                        seenKnowledgeAreas.add(knowledgeArea);
                    }
                }

                // If the reminder is active but no area has been seen, the list is empty and the
                // query below runs without an area filter.
                knowledgeAreas = seenKnowledgeAreas;
            }

            KnowledgeArea knowledgeArea = null;
            // One random area is picked. If that area has no remaining candidates the method
            // returns null rather than trying another area.
            if(knowledgeAreas.size() > 0) {
                Random rand = new Random(System.currentTimeMillis() >= 0 ? System.currentTimeMillis() : -1 * System.currentTimeMillis());
                knowledgeArea = knowledgeAreas.get(rand.nextInt(knowledgeAreas.size()));
            }

            // Candidates are non-free, non-archived and not yet used, optionally limited to the
            // chosen area, and ordered special first and then by least experience. The first one
            // becomes today's question.
            QueryBuilder<Question, Integer> qb = questionDao.queryBuilder();
            Where<Question, Integer> where = qb.where();
            where.eq("isFree", false);
            where.and();
            where.notIn("serial", usedQuestionSerials);
            where.and();
            where.eq("isArchived", false);

            if(knowledgeArea != null) {
                where.and();
                where.eq("knowledge_area_id", knowledgeArea);
            }

            qb.orderBy("isSpecial", false); // Special questions first
            qb.orderBy("experience", true); // Start with questions that have been seen least

            List<Question> questions = questionDao.query(qb.prepare());
            if(questions.isEmpty()) {
                return null;
            }
            Question question = questions.get(0);

            // Stored under the midnight date computed above, which is the value the lookup at the
            // top matches on.
            qotd = new QuestionOfTheDay(question, date);

            // Save to datastore
            questionOfTheDayDao.create(qotd);
        } catch (SQLException e) {
            Timber.e(e);
        }

        return qotd;
    }

    /**
     * Counts flagged questions in the given areas by loading the matching rows. An empty area list
     * returns 0 without querying, and a query failure returns -1.
     */
    public static int countFlaggedQuestions(DatabaseHelper dbh, List<KnowledgeArea> knowledgeAreas) {
        QueryBuilder qb = dbh.getQuestionDao().queryBuilder();

        try {
            Where where = qb.where();
            where.eq("isFlagged", true);

            if(knowledgeAreas.isEmpty()) {
                return 0;
            }

            where.and();
            where.in("knowledge_area_id", knowledgeAreas);
            List q = dbh.getQuestionDao().query(qb.prepare());

            return q.size();
        } catch (SQLException e) {
            // Ignored, -1 is returned below
        }

        return -1;
    }

    /**
     * Follows the same pattern as countFlaggedQuestions without the flag filter: returns 0 for no
     * areas and -1 on SQLException.
     */
    public static int countQuestionsInAreas(DatabaseHelper dbh, List<KnowledgeArea> knowledgeAreas) {
        QueryBuilder qb = dbh.getQuestionDao().queryBuilder();
        Where where = qb.where();

        try {
            if(knowledgeAreas.isEmpty()) {
                return 0;
            }

            where.in("knowledge_area_id", knowledgeAreas);

            List q = dbh.getQuestionDao().query(qb.prepare());
            return q.size();
        } catch (SQLException e) {
            // Ignored, -1 is returned below
        }

        return -1;
    }

    /**
     * Loads the bundled export resource, imports it, and unlocks questions until
     * initialFreeQuestions are free. It then copies the images asset folder into an images
     * directory under the app's files dir. Unlocking must follow the import so that newly added
     * questions are candidates. Always returns null.
     */
    public static Void importContent(int initialFreeQuestions, Context context, DatabaseHelper dbh)
    {
        InputStream is = context.getResources().openRawResource(R.raw.export);

        importStream(is, dbh);
        unlockFreeQuestions(initialFreeQuestions, dbh);

        File imagesFile = new File(context.getFilesDir(), "images");
        AssetCopier.copyAssets(context.getAssets(), "images", imagesFile.getPath());

        return null;
    }

    /**
     * Imports a file in the background. file and database must be set before execution, because
     * doInBackground ignores its arguments and reads only those fields; context is not read by the
     * methods here.
     */
    public static abstract class ContentImportTask extends AsyncTask {

        public File file;
        public DatabaseHelper database;
        public Context context;

        @Override
        protected Object doInBackground(Object[] objects) {
            return importFile();
        }

        /**
         * A missing file is logged, and the task result is null either way.
         */
        protected Void importFile(Object[]... params) {
            try {
                ContentManager.importFile(file, database);
            } catch (FileNotFoundException e) {
                Timber.e(e);
            }

            return null;
        }

    }
}
