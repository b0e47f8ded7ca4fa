package com.talberel.pangoandroid.entities;

/**
 * The server's answer to adding, editing or deleting a driver, read from its answer code as the
 * answer of the action that was sent (0 fails, 1 is done, then the action's own answers in order).
 */
public class DriverAct {

    public enum ActionType { ADD, EDIT, DELETE }

    public enum AnswerForAdd { FAIL, OK, OK_CAR_NOT_ADDED, PHONE_NUM_EXIST, VERIFY_OWNERSHIP }

    public enum AnswerForEdit { FAIL, OK, CANNOT_EDIT_DRIVER_IS_CONTACT, VERIFY_OWNERSHIP, CANNOT_EDIT_UNDER_PARKING, PHONE_NUM_EXIST }

    public enum AnswerForDelete { FAIL, OK, CANNOT_DELETE_DRIVER_IS_CONTACT, CANNOT_DELETE_UNDER_PARKING }

    private final ActionType actionType;
    private AnswerForAdd answerForAdd;
    private AnswerForEdit answerForEdit;
    private AnswerForDelete answerForDelete;

    public DriverAct(int answerCode, ActionType actionType) {
        this.actionType = actionType;
        switch (actionType) {
            case ADD:
                answerForAdd = pick(AnswerForAdd.values(), answerCode, AnswerForAdd.FAIL);
                break;
            case EDIT:
                answerForEdit = pick(AnswerForEdit.values(), answerCode, AnswerForEdit.FAIL);
                break;
            case DELETE:
                answerForDelete = pick(AnswerForDelete.values(), answerCode, AnswerForDelete.FAIL);
                break;
        }
    }

    private static <T> T pick(T[] values, int code, T fallback) {
        return code >= 0 && code < values.length ? values[code] : fallback;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public AnswerForAdd getAnswerForAdd() {
        return answerForAdd;
    }

    public AnswerForEdit getAnswerForEdit() {
        return answerForEdit;
    }

    public AnswerForDelete getAnswerForDelete() {
        return answerForDelete;
    }
}
