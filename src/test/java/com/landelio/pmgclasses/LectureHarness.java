/*
 * Test base for lecture screens. It seeds the local database straight from the stub server's
 * /institute.json resource instead of running a sync. storeLecture inserts the lecture with the
 * given id and each permission for it. It then reads the lecture back through the chapter query,
 * so tests get the object the lecture list would build. playsLeft reads the remaining play count
 * of a lecture's permission.
 */
package com.landelio.pmgclasses;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landelio.pmgclasses.dao.LectureDao;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.PlaybackLog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

public abstract class LectureHarness extends AppHarness {

    /** Stores the lecture and its permission as the server lists them; returns the Lecture the lecture list hands on. */
    protected static Lecture storeLecture(String id) throws Exception {
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(new InputStreamReader(
                StubServer.class.getResourceAsStream("/institute.json"), StandardCharsets.UTF_8), JsonObject.class);
        // If no lecture has the id, chapter stays null and the chapter query below is made with
        // null.
        String chapter = null;
        for (JsonElement e : data.getAsJsonArray("lectures")) {
            Lecture lecture = gson.fromJson(e, Lecture.class);
            if (lecture.getId().equals(id)) {
                new LectureDao().insert(lecture);
                chapter = lecture.getChapterId();
            }
        }
        for (JsonElement e : data.getAsJsonArray("permissions")) {
            PlaybackLog permission = gson.fromJson(e, PlaybackLog.class);
            if (permission.getLectureId().equals(id)) new PlaybackLogDao().insert(permission);
        }
        // Reading back through findByChapterId, rather than reusing the parsed object, returns
        // whatever the DAO fills in when it loads a row.
        for (Lecture lecture : new LectureDao().findByChapterId(chapter)) {
            if (lecture.getId().equals(id)) return lecture;
        }
        throw new AssertionError("lecture " + id + " not stored");
    }

    protected static String playsLeft(String lectureId) {
        // The count comes back as the stored String, for example "5", not as a number.
        return new PlaybackLogDao().findByCode(lectureId).getNoOfPlay();
    }
}
