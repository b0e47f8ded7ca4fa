/*
 * Stores a boolean extra from a matching broadcast in MobilityService.configuration.broadcastFlag
 * and then submits task 11 through MobilityService.submitTask, so the new flag is set before the
 * task is queued. The extra defaults to false when it is absent. The action and extra names come
 * from decodeString, which builds each string in fixed steps from decodeTable and its arguments.
 * Processing time is recorded for every broadcast.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BroadcastFlagReceiver extends BroadcastReceiver {

    private MobilityService service;

    /**
     * Constructor of class.
     *
     * @param service MobilityService
     */
    BroadcastFlagReceiver(MobilityService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long nanoStartTime = System.nanoTime();
        String action = intent.getAction();
        if (action.equals(decodeString(new int[]{}, "", false).intern())) {

            boolean flag = intent.getBooleanExtra(decodeString(new int[]{}, "", true).intern(), false);
            MobilityService.configuration.broadcastFlag = flag;
            MobilityService.submitTask(service, 11);
        }
        MobilityService.recordProcessingTime(nanoStartTime);
    }

    private static char[] decodeTable = {};
            private static int seed = 1;

            /**
             * params holds offset, length, shift and flip in that order. The steps run in a fixed
             * order: copy, delta, rotate, optional reverse, then subtract shift.
             */
            private static String decodeString(int params[], String source, boolean invert) {
                try {
                byte[] srcBytes;
                int offset;
                int length;
                int shift;
                int flip;
                if ((seed + 59) % 2 == 0) {
                    // ISO-8859-1 maps each char to exactly one byte, so source needs at least
                    // length chars for the delta loop.
                    srcBytes = source.getBytes("ISO-8859-1");
                    offset = params[0];
                    length = params[1];
                    shift = params[2];
                    flip = params[3];
                } else {
                    srcBytes = source.getBytes("ISO-8859-1");
                    offset = params[0];
                    length = params[1];
                    shift = params[2];
                    flip = params[3];
                }

                char[] buffer = decodeTable;
                char[] output = new char[length];

                // Takes length chars from decodeTable starting at offset, and throws if that range
                // runs past the end of the table.
                System.arraycopy(buffer, offset, output, 0, length);

                //----------- delta decoding -------------
                if (srcBytes != null) {
                    buffer = new char[length];
                    char lastChar = 0;
                    // Each char becomes twice the input char, plus 1 when the source byte is 1,
                    // minus the previous result. For example, input 5 with byte 1 after a previous
                    // result of 3 gives 10 + 1 - 3 = 8.
                    for (int i = 0; i < length; ++i) {
                        if (srcBytes[i] == 1) {
                            buffer[i] = (char) ((output[i] << 1) + 1 - lastChar);
                        } else {
                            buffer[i] = (char) ((output[i] << 1) - lastChar);
                        }
                        lastChar = buffer[i];
                    }
                    output = buffer;
                }

                //----------- rotation decoding -------------
                if (flip > 0) {

                    if ((seed + 79) % 2 == 0) {
                        buffer = new char[length];
                        System.arraycopy(output, 0, buffer, 0, length);
                    } else {
                        buffer = new char[length];
                        System.arraycopy(output, 0, buffer, 0, length);
                    }

                    // Rotates left by flip: with length 5 and flip 2, "abcde" becomes "cdeab".
                    System.arraycopy(buffer, 0, output, length - flip, flip);
                    System.arraycopy(buffer, flip, output, 0, length - flip);
                }
                //----------- reverse string -------------

                if (invert) {
                    buffer = new char[length];
                    for (int i = 0; i < length; ++i) {
                        if ((seed + 9) % 2 == 0) {
                            buffer[i] = output[length - i - 1];
                        } else {
                            buffer[i] = output[length - i - 1];
                        }
                    }
                    output = buffer;
                }

                //----------- subtract offset from every character -------------
                if (shift > 0) {
                    for (int i = 0; i < length; ++i) {
                        if ((seed + 83) % 2 == 0) {
                            // Each char goes down by params[2], the same value as shift.
                            output[i] -= params[2];
                        } else {
                            output[i] -= params[2];
                        }
                    }
                }

                return new String(output);
                } catch (Throwable thrown) {
                    // Any failure, including the checked encoding exception from getBytes,
                    // propagates unchanged without a throws clause.
                    throw sneakyThrow(thrown);
                }
            }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is, and the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
