/*
 * Read-only list of a question's answer choices, where each row is told whether it is correct and
 * whether to highlight it.
 */
package com.zaltanex.pocketprep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaltanex.pocketprep.data.model.Question;
import com.zaltanex.pocketprep.helper.QuestionHtml;
import com.zaltanex.pocketprep.viewholder.AnswerResultViewHolder;

import java.util.List;

public class AnswerResultAdapter extends RecyclerView.Adapter<AnswerResultViewHolder> {

    Question question;
    String selectedAnswer;
    List<String> answers;

    public AnswerResultAdapter(Question question, List<String> answers, String selectedAnswer) {
        this.question = question;
        this.selectedAnswer = selectedAnswer;
        this.answers = answers;
    }

    @Override
    public AnswerResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AnswerResultViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(AnswerResultViewHolder resultViewHolder, int position) {
        String answer = answers.get(position);
        boolean isCorrectAnswer = QuestionHtml.isCorrectAnswer(question, answer);
        // A row is highlighted when it is the selected answer or the correct one, so a wrong pick
        // is shown next to the right answer. String equality decides the match with
        // selectedAnswer.
        resultViewHolder.bind(answer, isCorrectAnswer, answer.equals(selectedAnswer) || isCorrectAnswer);
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }
}
