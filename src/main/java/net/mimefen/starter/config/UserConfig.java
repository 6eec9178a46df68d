package net.mimefen.starter.config;

import java.io.File;
import java.io.IOException;

import net.mimefen.starter.config.schema.users.UserListType;
import net.mimefen.starter.config.schema.users.UserType;
import net.mimefen.starter.password.PasswordEncryptionService;

import org.jetbrains.annotations.NotNull;

/**
 * The "users.xml": the users of the local user storage with their passwords, as the password service stores them,
 * and their roles.
 */
public class UserConfig extends AbstractConfig<UserListType> {

    UserConfig() {
        super(ConfigFile.USER, new UserListType());
    }

    UserConfig(@NotNull File configFolder, @NotNull File schemaFolder) throws IOException {
        super(ConfigFile.USER, configFolder, schemaFolder);
    }

    /**
     * A deep copy of the user list; changes to it do not reach the current users until updateData.
     */
    @NotNull
    public UserListType getCopyOfUserList() {
        return copyData();
    }

    /**
     * Passwords given in clear (a new user or a new password) are stored as the password service stores them; stored
     * ones are kept.
     */
    @Override
    public synchronized void updateData(@NotNull UserListType data, boolean save) throws IOException {
        PasswordEncryptionService passwordEncryptionService = PasswordEncryptionService.getInstance();
        for (UserType user : data.getUser()) {
            // Passwords already stored are kept as they are, so storing a list twice does not
            // transform them again.
            if (!passwordEncryptionService.isEncrypted(user.getPassword())) {
                user.setPassword(passwordEncryptionService.mutate(user.getPassword()));
            }
        }
        // The passwords are replaced in the given list itself, before the schema check, so a
        // refused list still carries the stored form.
        super.updateData(data, save);
    }
}
