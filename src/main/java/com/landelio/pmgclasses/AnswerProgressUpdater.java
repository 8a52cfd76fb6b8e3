/*
 * Runs on the handler's thread and shows the task's questionProgress as read when it runs, then
 * the first result row's getDob and getState values as "a/b".
 */
package com.landelio.pmgclasses;

class AnswerProgressUpdater implements Runnable {
    final AnswerProgressTask task;
    AnswerProgressUpdater(AnswerProgressTask task) {
        this.task=task;
    }

    @Override
    public void run() {
        task.bar.setProgress(task.result.questionProgress);
        task.result.questionCountText.setText(task.result.results.get(0).getDob()+"/"+task.result.results.get(0).getState()+"");
    }
}
