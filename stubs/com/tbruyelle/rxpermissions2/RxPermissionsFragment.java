/* Part of the RxPermissions stand-in: the headless Fragment that asks for permissions and hands
   the answer on to the waiting Observable. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    private final SparseArray<String[]> askedByCode = new SparseArray<>();
    private final SparseArray<ReplaySubject<Permission>> answerByCode = new SparseArray<>();
    private int nextCode = 1;

    Observable<Permission> ask(String[] permissions) {
        ReplaySubject<Permission> answer = ReplaySubject.create();
        int code = nextCode++;
        askedByCode.put(code, permissions);
        answerByCode.put(code, answer);
        requestPermissions(permissions, code);
        return answer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ReplaySubject<Permission> answer = answerByCode.get(requestCode);
        if (answer == null) return;
        String[] asked = askedByCode.get(requestCode);
        answerByCode.remove(requestCode);
        askedByCode.remove(requestCode);
        // Every asked permission gets an answer; one missing from the result (a cancelled
        // dialog) counts as denied.
        for (String name : asked) {
            boolean granted = false;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (name.equals(permissions[i])) granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(new Permission(name, granted));
        }
        answer.onComplete();
    }
}
