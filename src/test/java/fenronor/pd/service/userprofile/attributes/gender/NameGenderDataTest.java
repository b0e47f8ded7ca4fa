package fenronor.pd.service.userprofile.attributes.gender;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NameGenderDataTest {

    private static NameGenderData guess(String name, String gender, float confidence) {
        NameGenderData data = new NameGenderData();
        data.name = name;
        data.genderName = gender;
        data.confidence = confidence;
        return data;
    }

    @Test
    public void theSameNameAndGenderIsOneEntryOfASet() {
        Set<NameGenderData> guesses = new HashSet<>();
        guesses.add(guess("Dana", "female", 0.8f));
        guesses.add(guess("Dana", "female", 0.6f));
        assertEquals(1, guesses.size());
    }
}
